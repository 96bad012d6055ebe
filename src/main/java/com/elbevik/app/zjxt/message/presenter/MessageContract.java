/*
 * Declares what a message list screen must offer its presenter, such as loading, error, empty and
 * saving states and an activity check, and the two loading calls that the screen makes on the
 * presenter.
 */
package com.elbevik.app.zjxt.message.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

/**
 * 消息页契约类
 */

public interface MessageContract {

    interface View2 extends MvpContract.View2<MessagePresenter> {
        void refreshList();

        void hideLoading();

        void showLoading();

        void showError();

        void showEmptyView();

        boolean isActive();

        void showSaving();
    }

    interface Listener {
        void setRefreshing(boolean value);

        void loadData();
    }

}
