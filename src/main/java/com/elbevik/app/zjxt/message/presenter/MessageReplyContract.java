/*
 * Splits the reply-message screen into a view, which shows loading, error, network-error and list
 * states, and a presenter, which loads replies, pages through them and sends a new reply. The
 * presenter drives the screen only through MessageReplyView.
 */
package com.elbevik.app.zjxt.message.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.message.model.MessageReply;

/**
 * 回复消息页契约类
 */

public interface MessageReplyContract {

    interface MessageReplyView extends MvpContract.View2<ReplyPresenter> {
        void refreshList();

        void hideLoading();

        void showLoading();

        void showError();

        void showNetError();

        boolean isActive();

        /**
         * 回复列表已加载，刷新主界面的话题消息数
         */
        void openTopicPage();

        void onCommentSuccess();

        void onCommentFail();
    }

    interface Presenter extends MvpContract.Presenter {
        void loadReplies();

        /**
         * true 加载第一页，false 加载下一页
         */
        void refresh(boolean value);

        void sendReply(MessageReply reply);
    }

}
