/*
 * Binds each Message to a message_recycler_item_activity row. convert shows the date header only
 * at the top or where CreateDate's day changes from the item above. It shows picture and content
 * only when present, and registers a click on the row root.
 */
package com.elbevik.app.zjxt.message.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.emoji.FaceTextHelper;
import com.elbevik.app.zjxt.message.R;
import com.elbevik.app.zjxt.message.model.Message;

import java.util.List;

public class ActivityMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Context context;
    private List<Message> messages;

    public ActivityMessageAdapter(Context context, List<Message> messages) {
        super(R.layout.message_recycler_item_activity, messages);
        this.context = context;
        this.messages = messages;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message message) {
        // Message keeps Object.equals, so indexOf finds this same object by scanning the list on
        // each bind.
        int position = messages.indexOf(message);
        TextView tvDate = helper.getView(R.id.tv_date);
        if (position == 0) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(isSameDay(message, messages.get(position - 1)) ? View.VISIBLE : View.GONE);
        }
        tvDate.setText(message.getDate());

        ImageView ivPic = helper.getView(R.id.iv_pic);
        if (message.hasImage()) {
            ivPic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, message.getImgUrl(), ivPic, ImageOptions.getPlaceholderOptions());
        } else {
            ivPic.setVisibility(View.GONE);
        }

        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setVisibility(!TextUtils.isEmpty(message.getContent()) ? View.VISIBLE : View.GONE);
        // Appending an empty string turns a null content into the text null, though the view is
        // already hidden in that case.
        FaceTextHelper.setFaceText(tvContent, message.getContent() + "");
        helper.addOnClickListener(R.id.layout_root);
    }

    /**
     * Returns true when the two days differ, which is when the header must show. Each CreateDate
     * is cut at its first space, so a value without one makes substring throw.
     */
    private boolean isSameDay(Message currentBlog, Message lastBlog) {
        String currentDate = currentBlog.getCreateDate().substring(0, currentBlog.getCreateDate().indexOf(" "));
        String lastDate = lastBlog.getCreateDate().substring(0, lastBlog.getCreateDate().indexOf(" "));
        return !currentDate.equals(lastDate);
    }
}
