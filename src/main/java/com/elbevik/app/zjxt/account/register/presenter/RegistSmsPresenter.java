/*
 * Drives the SMS step of registration for a SmsContract.View2 through AccountApi, using one entry
 * point. verifySmsCode sends a new code when none is given and checks the code otherwise. Each
 * request gets an SmsCallback tagged with its type, which maps the request's start, error and
 * success onto loading, message and result calls on the view.
 */
package com.elbevik.app.zjxt.account.register.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

public class RegistSmsPresenter extends BasePresenter<SmsContract.View2> implements SmsContract.Presenter {

    private Context context;
    private AccountApi model;

    public RegistSmsPresenter(SmsContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.model = new AccountApi();
    }

    @Override
    public void start() {

    }

    /**
     * Adds nothing beyond BasePresenter's teardown.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    // 未填验证码时发送验证码，否则校验验证码
    @Override
    public void verifySmsCode(String nationalcode, String randcode) {
        // TextUtils.isEmpty is true for both null and "". So the send button in RegistSendCodeAct,
        // which passes null, takes the send path, and a non-blank code from its next button takes
        // the check path. A code of only spaces is not empty, so it would be sent for checking.
        if (TextUtils.isEmpty(randcode)) {
            model.registerSendSms(tag, nationalcode, new SmsCallback<String>(2010));
        } else {
            model.registerCheckRandCode(tag, nationalcode, randcode, new SmsCallback<String>(2001));
        }
    }

    /**
     * requestType picks every branch. Values other than 2010 and 2001 show no loading and only
     * dismiss loading when the request ends.
     */
    class SmsCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        // 2010：发送验证码；2001：校验验证码
        private int requestType = 0;

        public SmsCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 2010) {
                getView().showLoading(context.getResources().getString(R.string.account_send_code_loading));
            } else if (requestType == 2001) {
                getView().showLoading(context.getResources().getString(R.string.account_check_code_loading));
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }

        @Override
        public void onError(int errCode, String errTitle, String errMsg) {
            getView().dismissLoading();
            if (requestType == 2010) {
                // A send error shows the server's errMsg; a check error always shows the fixed
                // check-failed text.
                getView().showMessage(ToastHelper.ToastType.ERROR2, errMsg);
            } else if (requestType == 2001) {
                getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.account_check_code_fail));
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> apiResponse) {
            getView().dismissLoading();
            if (requestType == 2010) {
                // A non-String value makes the cast throw, and the error is logged, not rethrown.
                // The view then gets the success toast but no onCodeReceived, so the resend
                // countdown never starts.
                try {
                    getView().showMessage(ToastHelper.ToastType.SUCCESS2, context.getString(R.string.account_send_sms_success));
                    getView().onCodeReceived((String) apiResponse.getValue());
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestType == 2001) {
                getView().onVerifySuccess();
            }
        }
    }
}
