/*
 * Declares the password-change contract: the presenter sends a password update and the view is
 * told when it succeeds.
 */
package com.elbevik.app.zjxt.account.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface PasswordContract {

    interface PasswordView extends MvpContract.View2<PasswordPresenterImpl> {

        void onPasswordUpdated();
    }

    interface PasswordPresenter {

        void updatePassword(String userId, String oldPassword, String newPassword, int type);
    }
}
