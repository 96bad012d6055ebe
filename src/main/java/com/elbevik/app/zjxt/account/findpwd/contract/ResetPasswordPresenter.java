/*
 * Submits the new password and reacts to login results. resetPassword chooses resetUserPassword
 * for from 0 or updateUserPassword for from 1 and wraps the outcome in a ResetCallback. That
 * callback shows progress, reports errors and on success calls onPasswordReset. onMessage
 * overrides the LoginPresenterBase hook and maps a LoginResult code to one view action; most
 * branches dismiss the loading dialog first.
 */
package com.elbevik.app.zjxt.account.findpwd.contract;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.account.login.presenter.LoginPresenterBase;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

/**
 * 设置密码
 */

public class ResetPasswordPresenter extends LoginPresenterBase<ResetPasswordContract.ResetView> implements ResetPasswordContract.ResetPresenter {

    private Context context;
    private AccountApi accountApi;

    public ResetPasswordPresenter(ResetPasswordContract.ResetView view, Context context) {
        super(view);
        this.context = context;
        this.accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void resetPassword(FindPwdParams params) {
        // Any from value other than 0 or 1 sends no request and shows no loading.
        switch (params.from) {
            case 0:
                // An empty string goes in the second position, and isbak is passed through
                // unchanged.
                accountApi.resetUserPassword(tag, params.pass, "", params.userId, params.isbak, new ResetCallback(params));
                break;
            case 1:
                // This path also needs the mobile number and the code entered in the earlier step,
                // so params must still carry verfyCode.
                accountApi.updateUserPassword(tag, params.pass, params.userId, params.userAccountType, params.mobile, params.verfyCode, new ResetCallback(params));
                break;
        }
    }

    @Override
    public void onMessage(LoginResult message) {
        // A null result is ignored, and the view state stays as it is.
        if (message == null) return;
        switch (message.code) {
            case 2002:
                // Unlike the other error codes, this branch leaves the loading dialog showing.
                getView().showErrorCode(message.code);
                break;
            case 1001:
                getView().dismissLoading();
                // Expects data to be a String here; the cast is not guarded.
                getView().showErrorMessage(message.code, (String) message.data);
                break;
            case 1002:
                getView().dismissLoading();
                getView().showErrorMessage(message.code, (String) message.data);
                break;
            case 1003:
                getView().dismissLoading();
                getView().showErrorMessage(message.code, (String) message.data);
                break;
            case 3001:
                getView().dismissLoading();
                getView().checkMailNumber(message.userInfo, message.request);
                break;
            case 3002:
                getView().dismissLoading();
                getView().verifyUser(message.userInfo, message.request);
                break;
            case 3003:
                //注册推送
                registerPush(context, message.userInfo, JPushInterface.getRegistrationID(context));
                // This runs right after push registration with the same userInfo; this branch does
                // not dismiss loading.
                clearUserData(context, message.userInfo);
                break;
            case 3004:
                getView().dismissLoading();
                // The list is cast unchecked from message.data and passed on together with the
                // original request.
                getView().onUsersLoaded(message.request, (ArrayList<UserInfo>) message.data);
                break;
            case 3005:
                getView().dismissLoading();
                getView().onLoginRequired();
                break;
            default:
                getView().dismissLoading();
                break;
        }
    }

    class ResetCallback extends ApiResponseCallback<ApiResponse<String>> {

        /**
         * Kept so that each callback stage can check params.from.
         */
        private FindPwdParams params;

        public ResetCallback(FindPwdParams params) {
            this.params = params;
        }

        @Override
        public void onStart() {
            // resetPassword only builds ResetCallback for from 0 or 1, so this check passes for
            // every callback it creates.
            if (params.from == 0 || params.from == 1)
                getView().showLoading(context.getResources().getString(R.string.common_updating));
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }

        @Override
        public void onError(int httpCode, String ipCode, String message) {
            getView().dismissLoading();
            if (params.from == 0 || params.from == 1)
                getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.common_update_error) + "\n" + message);
        }

        @Override
        public void onSuccess(ApiResponse<String> data) {
            // Loading is dismissed first, and then the success toast is shown before the view is
            // told the reset finished.
            getView().dismissLoading();
            if (params.from == 0 || params.from == 1) {
                getView().showMessage(ToastHelper.ToastType.SUCCESS2, context.getString(R.string.common_update_success));
                getView().onPasswordReset();
            }
        }
    }
}
