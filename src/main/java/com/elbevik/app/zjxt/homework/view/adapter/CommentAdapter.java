/*
 * Shows a list of comments, each row with an optional round avatar, a formatted time, the author's
 * name and the comment text with reply names highlighted. Three flags decide the row layout and
 * which parts appear: showHead and showDate default to true and timeUnderName to false. They are
 * read while binding, so a change shows only after rows are bound again. onInitView fills one row
 * from the comment at its position and wires tap and long press to an optional
 * CommentClickListener, which is read when the event happens.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.base.BaseAppAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.homework.R;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAppAdapter<Comment> {

    /**
     * Same list handed to the base adapter, kept so getComments can return it.
     */
    private List<Comment> comments;
    private CommentClickListener clickListener;

    private boolean showHead = true;
    private boolean showDate = true;
    private boolean timeUnderName = false;

    public CommentAdapter(Context context, List<Comment> comments) {
        super(context, comments);
        this.comments = comments;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setTimeUnderName(boolean timeUnderName) {
        this.timeUnderName = timeUnderName;
    }

    @Override
    public int getContentView(int layoutId) {
        // timeUnderName wins: when it is true showHead is not consulted. Otherwise showHead picks
        // between the layout with a head and the one without.
        return timeUnderName ? R.layout.common_list_item_comment_time_under_name :
                (showHead ? R.layout.common_list_item_comment_new : R.layout.common_list_item_comment_new_no_head);
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public void onInitView(View view, final int position) {
        ImageView iv_head = get(view, R.id.iv_user_icon);
        TextView tv_user_name = get(view, R.id.tv_user_name);
        TextView tv_time = get(view, R.id.tv_common_date);
        TextView tv_comment = get(view, R.id.tv_common_content);
        final Comment comment = getItem(position);

        if (showHead) {
            iv_head.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, comment.getUserAvatar(), iv_head, ImageOptions.getCircleHeadOptions());
        } else {
            iv_head.setVisibility(View.GONE);
        }

        if (showDate) {
            tv_time.setVisibility(View.VISIBLE);
            // This local String hides the showDate field inside this branch. It starts empty, so a
            // parse or format failure leaves the time text blank.
            String showDate = "";
            try {
                // A blank create date falls back to the current time. Otherwise the stored string
                // is parsed and rewritten with the yyyy-MM-dd HH:mm pattern, which drops seconds.
                showDate = StringUtils.isBlank(comment.getCreateDate()) ?
                        DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm") :
                        DateUtils.formatDate(DateUtils.parseDate(comment.getCreateDate()), "yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_time.setText(showDate);
        } else {
            tv_time.setVisibility(View.GONE);
        }

        String replyName = "";
        // With a head the name gets its own view. A reply prefix built from the target name is
        // passed to the highlight helper only when targetUserId is not blank; otherwise the prefix
        // stays empty.
        if (showHead) {
            tv_user_name.setText(comment.getTrueName());
            if (!StringUtils.isBlank(comment.getTargetUserId())) {
                replyName = "回复" + comment.getTargetUserName() + ":";
            }
            MediaFileHelper.setHighlightText(context, tv_comment, replyName,
                    comment.getContext());
        } else {
            tv_user_name.setVisibility(View.GONE);
            // Without a head the name moves into the comment line. A reply is split into the
            // author's name, the reply word and the target name plus colon. A plain comment puts
            // the colon after the author's name and leaves the other two parts empty.
            String trueName;
            String reply = ""; //回复
            String targetName = "";
            if (!StringUtils.isBlank(comment.getTargetUserId())) {
                trueName = comment.getTrueName();
                reply = "回复";
                targetName = comment.getTargetUserName() + "：";
            } else {
                trueName = comment.getTrueName() + "：";
            }
            MediaFileHelper.setHighlightTextThree(context, tv_comment, trueName, reply, targetName,
                    comment.getContext());
        }

        // position and comment are captured at bind time. Returning false does not report the long
        // press as consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
                  @Override
                  public boolean onLongClick(View view12) {
                      if (clickListener != null) {
                          clickListener.onItemLongClick(position, comment);
                      }
                      return false;
                  }
              }

        );

        view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (clickListener != null) {
                                            clickListener.onItemClick(position, comment);
                                        }
                                    }
                                }

        );

    }

    public void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives row taps and long presses together with the bound position and its Comment.
     */
    public interface CommentClickListener {
        void onItemClick(int position, Comment comment);

        void onItemLongClick(int position, Comment comment);
    }

}
