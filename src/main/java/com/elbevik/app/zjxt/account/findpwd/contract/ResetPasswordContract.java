/*
 * Declares the contract for setting a new password: one presenter action and the view callbacks
 * that ResetPasswordPresenter calls after a reset or a login result.
 */
package com.elbevik.app.zjxt.account.findpwd.contract;

import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface ResetPasswordContract {

    interface ResetPresenter {
        void resetPassword(FindPwdParams params);
    }

    /**
     * Tied to the concrete ResetPasswordPresenter; the error callbacks receive the raw LoginResult
     * code that onMessage switched on.
     */
    interface ResetView extends MvpContract.View2<ResetPasswordPresenter> {

        /** 展示错误码
         * @param apicode*/
        void showErrorCode(int apicode);

        /** 展示错误信息*/
        void showErrorMessage(int apicode, String message);

        /** 多账号用户列表*/
        void onUsersLoaded(LoginRequest loginRequest, ArrayList<UserInfo> users);

        /** 邮箱认证*/
        void checkMailNumber(UserInfo userInfo, LoginRequest loginRequest);

        /** 登录认证*/
        void verifyUser(UserInfo userInfo, LoginRequest loginRequest);

        /** 密码修改成功*/
        void onPasswordReset();

        /** 显示登录界面*/
        void onLoginRequired();
    }
}
