/*
 * Contract for RegistSmsPresenter, whose single verifySmsCode both sends and checks codes; the
 * view receives the code or the success.
 */
package com.elbevik.app.zjxt.account.register.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface SmsContract {
    interface View2 extends MvpContract.View2<RegistSmsPresenter> {
        void onVerifySuccess();

        void onCodeReceived(String code);
    }

    interface Presenter {
        void verifySmsCode(String nationalcode, String randcode);
    }
}
