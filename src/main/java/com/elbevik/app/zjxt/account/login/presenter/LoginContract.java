/*
 * Pairs LoginClassPresenter with its view. The listener takes submit, forgot-password and register
 * actions, and the view receives refresh, load-finished and load-result calls and reports whether
 * it has finished.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface LoginContract {

    interface LoginListener {
        void onSubmit();

        void onForgetPassword();

        void onRegister();
    }

    interface LoginView extends MvpContract.View<LoginClassPresenter> {

        void refreshList();

        void onLoadFinished();

        boolean isFinished();

        void showLoadResult(boolean success);
    }
}
