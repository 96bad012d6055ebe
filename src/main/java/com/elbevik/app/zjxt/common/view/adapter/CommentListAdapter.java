/*
 * List adapter that renders comments in one of three row layouts picked by display flags, filling
 * avatar, author, formatted time and content for each row. The flags decide both the layout and
 * which views are shown. With the avatar shown, the author has its own view; otherwise the author
 * and reply target are merged into the highlighted content text. Taps and long presses on a row
 * are forwarded with its position and comment to an optional listener.
 */
package com.elbevik.app.zjxt.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.base.BaseAppAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.Comment;

import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAppAdapter<Comment> {
    private boolean showAvatar = true;
    private boolean showTime = true;
    private boolean showTimeUnderName = false;
    /**
     * Reference to the list passed to the constructor, returned as-is by getComments.
     */
    private List<Comment> comments;
    private OnCommentActionListener listener;

    public CommentListAdapter(Context context, List<Comment> comments) {
        super(context, comments);
        this.comments = comments;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;

    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setShowTimeUnderName(boolean showTimeUnderName) {
        this.showTimeUnderName = showTimeUnderName;
    }

    @Override
    public int getContentView(int viewType) {

        // showTimeUnderName wins over showAvatar; viewType is ignored, so every row uses the same
        // layout for the current flags.
        if (showTimeUnderName)
            return R.layout.common_list_item_comment_time_under_name;
        else if (showAvatar)
            return R.layout.common_list_item_comment_new;
        else
            return R.layout.common_list_item_comment_new_no_head;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        ImageView ivUserIcon = (ImageView) get(convertView, R.id.iv_user_icon);
        TextView tvUserName = (TextView) get(convertView, R.id.tv_user_name);
        TextView tvCommonDate = (TextView) get(convertView, R.id.tv_common_date);
        TextView tvCommonContent = (TextView) get(convertView, R.id.tv_common_content);

        final Comment comment = getItem(position);
        if (showAvatar) {
            ivUserIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, comment.getUserAvatar(), ivUserIcon, ImageOptions.getCircleHeadOptions());
        } else {
            ivUserIcon.setVisibility(View.GONE);
        }

        if (showTime) { //每一条评论的发布时间

            tvCommonDate.setVisibility(View.VISIBLE);
            String time = "";
            try {

                // A blank creation time shows the current time; otherwise the stored string is
                // parsed and reformatted to yyyy-MM-dd HH:mm.
                time = StringUtils.isBlank(comment.getCreateDate()) ?
                        DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm")//用户创建评论如果没有创建时间默认为当前时间
                        :
                        DateUtils.formatDate(DateUtils.parseDate(comment.getCreateDate()), "yyyy-MM-dd HH:mm"); //评论创建时间

            } catch (Exception e) {
                // A parse or format failure leaves time empty, so the date view shows blank text
                // rather than failing the row.
                e.printStackTrace();
            }

            tvCommonDate.setText(time);
        } else {

            tvCommonDate.setVisibility(View.GONE);
        }

        if (showAvatar) {

            tvUserName.setText(comment.getTrueName()); //评论者
            // With a target user id, the content is prefixed by a reply marker and the target's
            // name; without one the prefix is empty.
            String replay = StringUtils.isBlank(comment.getTargetUserId()) ? "" : "回复" + comment.getTargetUserName() + ":";
            MediaFileHelper.setHighlightText(context, tvCommonContent, replay, comment.getContext()); //评论内容
        } else {

            tvUserName.setVisibility(View.GONE);

            String commonName = "";
            String replay = "";
            String replayName = "";

            // Without a reply target the content reads author plus colon; with one it reads
            // author, reply marker, then target plus colon, each passed as a separate part for
            // highlighting.
            if (StringUtils.isBlank(comment.getTargetUserId())) {

                commonName = comment.getTrueName() + "：";
            } else {

                replay = "回复";
                commonName = comment.getTrueName();
                replayName = comment.getTargetUserName() + "：";
            }

            MediaFileHelper.setHighlightTextThree(context, tvCommonContent, commonName, replay, replayName, comment.getContext()); //评论内容


        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, comment);
                }
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the click below when the finger lifts.
                return false;
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(position, comment);
                }
            }
        });
    }


    public void setOnCommentActionListener(OnCommentActionListener onCommentActionListener) {
        this.listener = onCommentActionListener;
    }

    /**
     * Receives row events with the adapter position and the comment bound when the row was
     * rendered.
     */
    public interface OnCommentActionListener {

        void onItemLongClick(int position, Comment comment);

        void onItemClick(int position, Comment comment);
    }

}
