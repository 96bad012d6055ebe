package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

/**
 * Contract for choosing among users; the Presenter interface has no methods and the view is bound
 * to LoginPresenter.
 */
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
        void showStatus(int code);

        void showUserSelector();

        void showWarning(String message);

        /**
         * Receives the original request so the chosen user can continue the same login.
         */
        void showUserChoices(LoginRequest request, ArrayList<UserInfo> userInfos);
    }
}
