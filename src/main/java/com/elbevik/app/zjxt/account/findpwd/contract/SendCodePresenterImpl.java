/*
 * Sends the recovery SMS code, the send-only counterpart of FindPwdCodePresenter.sendCode.
 * params.from 0 uses forgetPassSendSms and 1 uses sendVerificationCode, each with a
 * SendCodeCallback carrying request code 2010 or 2008. On success the callback shows a toast and
 * passes the returned value to showSendResult. For 2008, an httpCode of -100 calls
 * onSessionExpired instead of showing a toast.
 */
package com.elbevik.app.zjxt.account.findpwd.contract;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

/**
 * 找回密码，发送验证码
 */

public class SendCodePresenterImpl extends BasePresenter<SendCodeContract.SendCodeView> implements SendCodeContract.SendCodePresenter {

    private Context context;
    private AccountApi accountApi;

    public SendCodePresenterImpl(SendCodeContract.SendCodeView view, Context context) {
        super(view);
        this.context = context;
        accountApi = new AccountApi();
    }

    /**
     * Only delegates to BasePresenter.destroy.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void sendCode(FindPwdParams params) {
        // Other from values send nothing.
        switch (params.from) {
            case 0:
                accountApi.forgetPassSendSms(tag, params.mobile, "forgetpass", new SendCodeCallback(2010));
                break;
            case 1:
                accountApi.sendVerificationCode(tag, params.mobile, new SendCodeCallback<String>(2008));
                break;
        }
    }

    class SendCodeCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public SendCodeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2010 || requestCode == 2008) {
                getView().showLoading(context.getResources().getString(R.string.account_send_code_loading));
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }

        @Override
        public void onError(int httpCode, String ipCode, String message) {
            getView().dismissLoading();
            if (requestCode == 2010) {
                getView().showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(message) ? context.getString(R.string.account_check_code_fail) : message);
            } else if (requestCode == 2008) {
                // Only the 2008 request checks for -100; a 2010 error always shows a toast.
                if (httpCode == -100) {
                    getView().onSessionExpired();
                } else {
                    // A null or empty message falls back to the generic failure text.
                    getView().showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(message) ? context.getString(R.string.account_check_code_fail) : message);
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            getView().dismissLoading();
            if (requestCode == 2010 || requestCode == 2008) {
                try {
                    // The toast comes before the cast, so a non-String value still shows success
                    // while the ClassCastException is only logged.
                    getView().showMessage(ToastHelper.ToastType.SUCCESS2, context.getString(R.string.account_send_sms_success));
                    getView().showSendResult((String) data.getValue());
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public void start() {

    }
}
