/*
 * Asks AccountApi's forgetPassSendSms to send an SMS code to a mobile number, with the type
 * "login", and reports progress on a ClassListView. The view shows a loading text when the request
 * starts. When the request ends, the loading is dismissed and an error or success message is
 * shown. The inner callback is built with request code 2010, and its message branches act only on
 * that code.
 */
package com.elbevik.app.zjxt.account.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.login.presenter.ClassListContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

public class LoginSendCodePresenter implements SmsCodeAction {

    private Context context;
    private AccountApi accountApi;
    private String tag;

    private ClassListContract.ClassListView view;

    public LoginSendCodePresenter(String tag, AccountApi accountApi, ClassListContract.ClassListView view, Context context) {
        this.accountApi = accountApi;
        this.context = context;
        this.tag = tag;
        this.view = view;
    }

    @Override
    public void sendCode(String mobile) {
        // Passes the tag given at construction and a new callback tagged 2010. Any other code
        // would skip the loading text and both messages, though dismissLoading would still run.
        accountApi.forgetPassSendSms(tag, mobile, "login", new LoginCodeCallback(2010));
    }

    @Override
    public void validateCode(String mobile, String code) {

    }

    /**
     * As a non-static inner class, the callback reads the presenter's view, context and tag fields
     * directly.
     */
    private class LoginCodeCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public LoginCodeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2010) {
                view.showLoading(context.getResources().getString(R.string.account_send_code_loading));
            }
        }

        @Override
        public void onError(int errorCode, String msg, String subjsonObject) {
            // Dismissed before the request-code check, so it runs for every response, including
            // codes that never showed loading.
            view.dismissLoading();
            if (requestCode == 2010) {
                // Uses the server's subjsonObject text when it is non-empty; null or "" falls back
                // to the account_check_code_fail string. errorCode and msg are not read.
                String message = TextUtils.isEmpty(subjsonObject) ? context.getResources().getString(R.string.account_check_code_fail) : subjsonObject;
                view.showMessage(ToastHelper.ToastType.ERROR2, message);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> loginResultData) {
            view.dismissLoading();
            if (requestCode == 2010) {
                // Any exception from fetching the string or showing the message is caught and
                // logged at debug level under tag, so it does not propagate out of onSuccess.
                try {
                    view.showMessage(ToastHelper.ToastType.SUCCESS2,context.getString(R.string.account_send_sms_success));
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public boolean shouldShowError() {
            // Answers false for every response; the text the user sees on failure is the one
            // onError builds.
            return false;
        }
    }
}
