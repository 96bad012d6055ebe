/*
 * Shows a reading passage as a list of blocks. Each block is either the first image of an item, in
 * mode 1, or its text aligned by the item's position code. A divider appears only under the final
 * block. The host sets mode before binding. The generic bindItem forwards to the typed overload.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.AnswerSourceInfo;

import java.util.List;

public class ReadingPreviewAdapter extends BaseRecyclerAdapter {

    /**
     * Only 1 enables image blocks. Any other value always shows text.
     */
    private int mode;
    private Context mContext;

    @Override
    protected void bindItem(ViewHolder holder, Object item) {
        // A bridge from the base adapter. It assumes AnswerSourceInfo items and holders from
        // createPreviewViewHolder.
        bindItem((PreviewViewHolder) holder, (AnswerSourceInfo) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPreviewViewHolder(parent, viewType);
    }

    protected void bindItem(final PreviewViewHolder holder, AnswerSourceInfo item) {
        // The index comes from indexOf, so duplicate items all resolve to the first match. It is
        // only used to decide whether this is the last row.
        int position = items.indexOf(item);

        List<String> imgs = item.getImgs();
        // An image is shown only in mode 1 with a non-empty image list, and only its first entry
        // is loaded. An empty or null list falls back to text.
        if (mode == 1 && imgs != null && imgs.size() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            ImageLoader.loadImage(mContext, imgs.get(0), holder.imageView, ImageOptions.getNoFadePlaceholderOptions());
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            // A 10dp padding on every side is set on the container in the text branch only.
            int padding = (int) AppUtil.dip2px(mContext.getResources(), 10.0F);
            holder.layoutView.setPadding(padding, padding, padding, padding);
            // Position codes map 0 to left, 1 to centre and 2 to right. Any other value leaves the
            // gravity unchanged.
            if (item.getPosition() == 1) {
                holder.textView.setGravity(Gravity.CENTER);
            } else if (item.getPosition() == 0) {
                holder.textView.setGravity(Gravity.LEFT);
            } else if (item.getPosition() == 2) {
                holder.textView.setGravity(Gravity.RIGHT);
            }
            holder.textView.setText(item.getText());
        }

        // The divider line is shown only below the last item. It is hidden elsewhere so recycled
        // holders stay correct.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
    }

    @NonNull
    public PreviewViewHolder createPreviewViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_list_item_reading_preview_text, parent,
                false);
        PreviewViewHolder holder = new PreviewViewHolder(view);
        return holder;
    }

    public ReadingPreviewAdapter(Context context, List<AnswerSourceInfo> list) {
        super(list);
        mContext = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Looks up its child views once so that binding only changes visibility and content.
     */
    public class PreviewViewHolder extends ViewHolder {

        TextView textView;
        ImageView imageView;
        View lineView, layoutView;

        public PreviewViewHolder(View view) {
            super(view);
            textView = (TextView) getView(R.id.tv_text);
            imageView = (ImageView) getView(R.id.iv_text);
            lineView = getView(R.id.recycler_line);
            layoutView = getView(R.id.ll_recycler_preview);
        }
    }

}
