/*
 * Declares an empty Presenter and a View2 bound to LoginPresenter. Its callbacks report errors and
 * progress codes, and navigate to main, to password recovery with a message, or to a user selector
 * with a request and its users.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface UserSelectContract {
    interface Presenter {
    }

    interface View2 extends MvpContract.View2<LoginPresenter> {
        void showError(int code, String message);

        /**
         * 显示登录状态
         *
         * @param code
         */
        void showProgress(int code);

        void navigateToMain();

        void navigateToFindPwd(String message);

        void navigateToUserSelector(LoginRequest request, ArrayList<UserInfo> userInfos);
    }
}
