/*
 * Declares the two calls VerifyCodePresenter implements, sending a code and checking one, and the
 * view callbacks for the returned sign and success.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface VerifyCodeContract {
    interface Presenter {
        void sendVerifyCode(String userName, String phone);

        void checkVerifyCode(String phone, String userId, String phoneCode);
    }

    interface View2 extends MvpContract.View2<VerifyCodePresenter> {
        /**
         * 发送验证码
         *
         * @param sign
         */
        void showCode(String sign);

        void showVerifySuccess();
    }
}
