/*
 * Contract for a screen that only sends the recovery SMS code; SendCodePresenterImpl implements
 * it.
 */
package com.elbevik.app.zjxt.account.findpwd.contract;

import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.common.base.MvpContract;

public interface SendCodeContract {
    interface SendCodePresenter {
        void sendCode(FindPwdParams params);
    }

    /**
     * onSessionExpired is only called for the from-1 send request.
     */
    interface SendCodeView extends MvpContract.View2<SendCodePresenterImpl> {

        //展示发送结果
        void showSendResult(String messageId);

        /**
         * 提示session过期*/
        void onSessionExpired();
    }
}
