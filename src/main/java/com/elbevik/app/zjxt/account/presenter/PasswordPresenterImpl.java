/*
 * Sends a password change through AccountApi and mirrors the request's progress on the
 * PasswordView. updatePassword passes its arguments straight to resetUserPassword together with a
 * PasswordCallback. That callback's onStart shows an updating message and onError shows a fixed
 * failure message. Its onSuccess shows a success message before calling onPasswordUpdated.
 */
package com.elbevik.app.zjxt.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

public class PasswordPresenterImpl extends BasePresenter<PasswordContract.PasswordView>
        implements PasswordContract.PasswordPresenter {

    private Context context;
    private AccountApi accountApi;

    public PasswordPresenterImpl(PasswordContract.PasswordView view, Context context) {
        super(view);
        this.context = context;
        this.accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void updatePassword(String userId, String oldPassword, String newPassword, int type) {
        // The user id, both passwords and type reach the API unchanged; this presenter does no
        // checks on them.
        accountApi.resetUserPassword(tag, userId, oldPassword, newPassword, type, new PasswordCallback());
    }

    class PasswordCallback extends ApiResponseCallback<ApiResponse<String>> {

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.common_updating));
        }

        @Override
        public void onError(int errCode, String message, String rawData) {
            getView().dismissLoading();
            // Every error, whatever its code or message, shows the same fixed failure text; the
            // server's message is not displayed.
            getView().showMessage(ToastHelper.ToastType.ERROR2,
                    context.getString(R.string.account_update_password_error));
        }

        @Override
        public void onSuccess(ApiResponse<String> response) {
            getView().dismissLoading();
            getView().showMessage(ToastHelper.ToastType.SUCCESS2,
                    context.getString(R.string.common_update_success));
            // The view is notified only after loading is dismissed and the success message is
            // shown.
            getView().onPasswordUpdated();
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }
}
