/*
 * Pairs the presenter calls for a binding flow with the view callbacks that report their outcome.
 * The presenter sends a code for a user name, checks a code against that name and submits a bind
 * request. The view receives the returned sign, user lists, status and progress codes, and the
 * bind result. View2 is tied to BindAccountPresenter through MvpContract.View2.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface BindAccountContract {
    interface Presenter {

        void onSelectClass(String userName);

        void checkLoginCode(String userName, String loginCode);

        void bindAccount(String phone, String loginCode, String randomCode,
                         String unionId, String hjy);
    }

    interface View2 extends MvpContract.View2<BindAccountPresenter> {

        void showBindSuccess();

        /**
         * 发送验证码
         *
         * @param sign
         */
        void showCode(String sign);

        /**
         * 显示用户信息列表
         *
         * @param userInfos
         */
        void showUserList(ArrayList<UserInfo> userInfos);

        /**
         * 显示登录状态
         *
         * @param code
         */
        void showStatus(int code);

        void showUserLogin(UserInfo userInfo, LoginRequest request);

        void showUserBind(UserInfo userInfo, LoginRequest request);

        void showNoAccount();

        void showProgress(int code);

        void showBindResult(ArrayList<UserInfo> userInfos);
    }
}
