/*
 * Builds one piece of styled text that lists the people who praised something and writes it into a
 * bound FavortListView. Callers set the list and total with setDatas, bind the view, and then call
 * notifyDataSetChanged. That call rebuilds the text from scratch: an optional icon, each non-null
 * name as a clickable span with commas between them, and a trailing count. Taps on a name reach
 * the listener registered through setOnFavortItemClickListener.
 */
package com.elbevik.app.zjxt.common.widget.favortview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.model.Praise;

import java.util.List;

public class FavortListAdapter {

    private FavortListView mListView;

    private List<Praise> datas;
    /**
     * Shown in the trailing text and not counted from datas, so it can differ from the number of
     * names listed.
     */
    private long totalCount;
    /**
     * Drawable resource id for the leading icon; zero or less means no icon.
     */
    private int drawable;
    private int nameColorResId;
    private int nameSelectColorResId;
    private int strColorResId;
    private Context context;

    /**
     * Uses the module's default colour resources for names, pressed names and the count text.
     */
    public FavortListAdapter(Context context, int drawable) {
        this.context = context;
        this.drawable = drawable;
        this.nameColorResId = R.color.common_color_ffa200;
        this.nameSelectColorResId = R.color.common_color_cccccc;
        this.strColorResId = R.color.common_color_333333;
    }

    public FavortListAdapter(Context context, int drawable, int nameColorResId, int nameSelectColorResId, int strColorResId) {
        this.context = context;
        this.drawable = drawable;
        this.nameColorResId = nameColorResId;
        this.nameSelectColorResId = nameSelectColorResId;
        this.strColorResId = strColorResId;
    }

    public List<Praise> getDatas() {
        return datas;
    }

    public void setDatas(List<Praise> datas, long totalCount) {
        this.datas = datas;
        this.totalCount = totalCount;
    }

    public void bindListView(FavortListView listView) {
        this.mListView = listView;
    }

    public int getCount() {
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        // A null list or a position at or past the end gives null rather than throwing.
        if (datas != null && datas.size() > position) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * bindListView must have run first, because the text is written to mListView without a null
     * check; a null or empty list leaves the view with empty text.
     */
    public void notifyDataSetChanged() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        //图标一
        if (datas != null && datas.size() > 0) {
            if (drawable > 0) {
                ssb.append(setImageSpan());
            }
        }
        //显示内容
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                final Praise item = datas.get(i);
                if (item != null) {
                    ssb.append(setClickableSpan(item, i));
                    //点赞中间加","号
                    if (i != datas.size() - 1) {
                        ssb.append(", ");
                    }
                }
            }
            //点赞总数统计
            ssb.append(setFavortCount());
        }
        mListView.setText(ssb);
        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(context, nameSelectColorResId, R.color.transparent);
        // Installing a movement method lets the text view pass taps to the name spans; a new one
        // is built on each rebuild.
        mListView.setMovementMethod(circleMovementMethod);
    }

    private SpannableString setFavortCount() {//点赞总数统计
        // For example, a totalCount of 12 gives " 等12人觉得很赞", all of it in the count colour.
        SpannableString ss = new SpannableString(" 等" + totalCount + "人觉得很赞");
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(context, strColorResId));
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @NonNull
    private SpannableString setClickableSpan(final Praise item, int i) {//点赞人员名
        SpannableString ss = new SpannableString(item.getTrueName());
        // The listener field is read when the tap happens, so a listener registered after the
        // rebuild still receives taps with the item and its list index.
        FavortItemClickable fic = new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int position) {
                if (mFavortItemClickListener != null) {
                    mFavortItemClickListener.onNameClick(item, position);
                }
            }
        }, i, nameColorResId);
        ss.setSpan(fic, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString setImageSpan() {//点赞小图标
        // Two spaces: the image replaces only the first, and the second leaves a gap before the
        // first name.
        SpannableString spanString = new SpannableString("  ");
        ImageSpan span = new ImageSpan(context, drawable, ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public interface IFavortItemClickListener {
        void onNameClick(Praise item, int position);
    }

    private IFavortItemClickListener mFavortItemClickListener;

    public void setOnFavortItemClickListener(IFavortItemClickListener l) {
        this.mFavortItemClickListener = l;
    }

}
