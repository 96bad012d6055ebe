/*
 * Collects the activity, content and callback into one ShareParams, then either shares straight to
 * one platform through ShareFactory and ShareHandler, or shows a bottom dialog of platform
 * buttons. The dialog buttons only report the chosen platform value to the callback's onProgress
 * and close the dialog; they start no share themselves, so a caller can pass that value on to
 * shareTo. Both paths read the same config object, so they use whatever was set on it before the
 * call.
 */
package com.elbevik.app.component.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.component.share.callback.ShareCallback;
import com.elbevik.app.component.share.config.ShareContent;
import com.elbevik.app.component.share.config.ShareParams;
import com.elbevik.app.component.share.model.Platform;
import com.elbevik.app.component.share.ui.ShareDialog;

/**
 * Fluent builder: each setter writes into one ShareParams and returns this. Set the activity and
 * content before calling shareTo or share, since both read them.
 */
public class ShareBuilder {
    /**
     * Single shared settings object; the dialog's click listeners read the callback from it at
     * click time, so a withCallback made after share() still reaches later clicks.
     */
    private ShareParams config;

    public ShareBuilder() {
        config = new ShareParams();
    }

    public ShareBuilder from(Activity activity) {
        config.setActivity(activity);
        return this;
    }

    /**
     * Content is stored through setShareContent and read back with getShareContent in shareTo and
     * share.
     */
    public ShareBuilder withParams(ShareContent content) {
        config.setShareContent(content);
        return this;
    }

    public ShareBuilder withCallback(ShareCallback listener) {
        config.setShareCallback(listener);
        return this;
    }

    /**
     * 指定平台分享
     *
     * @param type 平台类型
     */
    public void shareTo(int type) {
        // The factory returns null for a type matching no Platform value, and the method then does
        // nothing and reports nothing.
        ShareHandler shareHandler = ShareFactory.create(type, config);
        if (shareHandler == null) return;
        // share2 must run before doShare, because it stores the content and attaches media to the
        // handler's ShareAction, which doShare then sends; for example, type
        // Platform.QQ.getValue() gives a QqShareHandler whose doShare sets the QQ platform and
        // shares.
        shareHandler.share2(config.getShareContent());
        shareHandler.doShare();
    }

    /**
     * 显示分享对话框
     */
    public void share(){
        // Showing a dialog on a missing or finishing activity would fail, so the method returns
        // early without calling any callback method.
        if (config.getActivity() == null || config.getActivity().isFinishing()) {
            return;
        }
        final ShareContent option = config.getShareContent();
        View view = LayoutInflater.from(config.getActivity()).inflate(R.layout.share_dialog_task_share, null);
        TextView tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        // GONE removes the button from the layout, so the remaining platform buttons close up
        // instead of leaving a gap.
        tv_wechat.setVisibility(option.getIsShowWechat() ? View.VISIBLE : View.GONE);
        // With zeros in the other positions this sets only the top drawable, placing the platform
        // icon above the label; a zero id means no drawable in that position.
        tv_wechat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, option.getWeChatDrawable(), 0, 0);
        TextView tv_wechat_friends = (TextView) view.findViewById(R.id.tv_wechat_friends);
        tv_wechat_friends.setVisibility(option.getIsShowWechatFriends() ? View.VISIBLE : View.GONE);
        tv_wechat_friends.setCompoundDrawablesRelativeWithIntrinsicBounds(0, option.getWeChatFriendsDrawable(), 0, 0);
        TextView tv_qqzone = (TextView) view.findViewById(R.id.tv_qqzone);
        tv_qqzone.setVisibility(option.getIsShowQqzone() ? View.VISIBLE : View.GONE);
        tv_qqzone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, option.getQqZoneDrawable(), 0, 0);
        TextView tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_qq.setVisibility(option.getIsShowQq() ? View.VISIBLE : View.GONE);
        tv_qq.setCompoundDrawablesRelativeWithIntrinsicBounds(0, option.getQqDrawable(), 0, 0);
        final ShareDialog dialog = new ShareDialog.Builder(config.getActivity())
                .setView(view)
                .setFullWidth()
                .setAnimations(R.style.share_bottomInBottomOut_animation)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .show();
        // Cancel only dismisses the dialog; no callback method is called.
        dialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, so each platform button checks it for null before
                // reporting its platform value.
                if (config.getShareCallback() != null) {
                    config.getShareCallback().onProgress(Platform.WEIXIN.getValue());
                }
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_wechat_friends, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getShareCallback() != null) {
                    config.getShareCallback().onProgress(Platform.WEIXIN_CIRCLE.getValue());
                }
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_qqzone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getShareCallback() != null) {
                    config.getShareCallback().onProgress(Platform.QZONE.getValue());
                }
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getShareCallback() != null) {
                    config.getShareCallback().onProgress(Platform.QQ.getValue());
                }
                dialog.dismiss();
            }
        });
    }
}
