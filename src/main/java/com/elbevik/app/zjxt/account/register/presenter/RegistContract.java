/*
 * Pairs RegistCodePresenter with its view: the presenter has separate send and verify calls, and
 * the view receives the sent code or the verification success.
 */
package com.elbevik.app.zjxt.account.register.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface RegistContract {
    interface View2 extends MvpContract.View2<RegistCodePresenter> {
        void onVerifySuccess();

        void onCodeReceived(String code);
    }

    interface Presenter {
        void sendSmsCode(String nationalcode);

        void verifySmsCode(String nationalcode, String randcode);
    }
}
