/*
 * Declares the contracts between screens and presenters. A presenter is started and destroyed, and
 * an owner creates it. A view offers the calls a presenter makes back to it: messages, the loading
 * dialog, and empty or end-of-list states.
 */
package com.elbevik.app.zjxt.common.base;

import com.elbevik.app.zjxt.common.helper.ToastHelper;

public interface MvpContract {

    /**
     * 分离view和 presenter
     */
    interface Presenter {

        /**
         * 用于调用presenter，执行数据获取
         */
        void start();

        /**
         * 当view被销毁时候调用
         */
        void destroy();

    }


    interface PresenterOwner<P extends Presenter> {

        P createPresenter();

    }

    interface View2<P extends Presenter> extends PresenterOwner<P> {


        void showMessage(ToastHelper.ToastType type, String message);

        void showLoading(String text, boolean isCancel);

        /**
         * 可取消的加载框
         */
        default void showLoading(String text) {
            // Forwards with isCancel set to true.
            showLoading(text, true);
        }

        void dismissLoading();

        P getPresenter();

        /**
         * 数据内容为空
         */
        void onEmpty();

        /**
         * 没有更多数据
         */
        void onNoMoreData();

    }

    /**
     * 账号模块使用的名称
     */
    interface View<P extends Presenter> extends View2<P> {
    }

}
