/*
 * Binds each MessageReply to a message_recycler_item_reply row: date header, round avatar, name,
 * topic title, two emoji-rendered text fields and three clickable children. The header appears on
 * the first row and wherever OrderTime's day part differs from the row above.
 */
package com.elbevik.app.zjxt.message.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.emoji.FaceTextHelper;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.model.MessageReply;

import java.util.List;

public class ReplyMessageAdapter extends BaseQuickAdapter<MessageReply, BaseViewHolder> {

    private Context context;
    private List<MessageReply> replies;

    public ReplyMessageAdapter(Context context, List<MessageReply> replies) {
        super(R.layout.message_recycler_item_reply, replies);
        this.context = context;
        this.replies = replies;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageReply reply) {
        // indexOf scans the backing list on every bind, so the cost of binding grows with list
        // length.
        int position = replies.indexOf(reply);
        TextView tvDate = helper.getView(R.id.tv_date);
        if (position == 0) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(isSameDay(reply, replies.get(position - 1)) ? View.VISIBLE : View.GONE);
        }
        tvDate.setText(reply.getDate());

        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoader.loadImage(context, reply.getUserAvatar(), ivHead, ImageOptions.getCircleHeadOptions());

        helper.setText(R.id.tv_name, reply.getUserName());
        // Concatenation prints null here when the topic title is unset.
        helper.setText(R.id.tv_from, "来自话题 · " + reply.getTopicTitle());

        TextView tvDescription = helper.getView(R.id.tv_description);
        FaceTextHelper.setFaceText(tvDescription, reply.getReContent() + "");
        TextView tvReply = helper.getView(R.id.tv_reply);
        FaceTextHelper.setFaceText(tvReply, reply.getMyContent());

        helper.addOnClickListener(R.id.layout_root);
        // Root, reply button and topic label all report through the adapter's child-click
        // listener, so the handler must tell them apart by view id.
        helper.addOnClickListener(R.id.btn_reply);
        helper.addOnClickListener(R.id.tv_from);
    }

    /**
     * Returns true when the two days differ, which is when a header is due. OrderTime is cut at
     * its first space, so a value without one throws.
     */
    private boolean isSameDay(MessageReply currentBlog, MessageReply lastBlog) {
        String currentDate = currentBlog.getOrderTime().substring(0, currentBlog.getOrderTime().indexOf(" "));
        String lastDate = lastBlog.getOrderTime().substring(0, lastBlog.getOrderTime().indexOf(" "));
        return !currentDate.equals(lastDate);
    }
}
