/*
 * Links a user-info screen to UserInfoPresenter: a chosen user goes in through onUserSelected, and
 * the view receives messages and a submit-success call and reports whether it is destroyed.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

public interface UserInfoContract {

    interface UserInfoListener {
        void onUserSelected(UserInfo user);
    }

    interface UserInfoView extends MvpContract.View<UserInfoPresenter> {
        void showMessage(String message);

        boolean isDestroyed();

        void onSubmitSuccess();
    }
}
