/*
 * Sends the content of a scanned QR code to AccountApi.checkScanQrCode and turns the reply into
 * view calls. The view shows a loading message while the request runs and an error toast on
 * failure. A null or empty list gives a "no users" message, and any other list goes to
 * showScanUsers.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public class ScanLoginPresenter extends BasePresenter<ScanLoginContract.ScanLoginView> implements ScanLoginContract.ScanResultListener {
    private Context context;
    private AccountApi accountService;

    public ScanLoginPresenter(ScanLoginContract.ScanLoginView view, Context context) {
        super(view);

        this.context = context;
        accountService = new AccountApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onScanResult(String content) {
        // The content is passed on unchanged; the presenter does not parse or check it.
        accountService.checkScanQrCode(tag, content, new ScanLoginCallback());
    }

    class ScanLoginCallback extends ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.account_scan_login_loading));
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            // Loading is closed on both outcomes, before any message is shown.
            getView().dismissLoading();
            getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.account_scan_login_load_fail));
        }

        @Override
        public void onSuccess(ApiResponse<ArrayList<UserInfo>> response) {
            getView().dismissLoading();

            try {
                ArrayList<UserInfo> users = response.getValue();
                // Null and empty lists both end here, with a message and no call to showScanUsers.
                if (users == null || users.size() <= 0) {
                    getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.account_no_find_users));
                    return;
                }

                getView().showScanUsers(users);
            } catch (Exception e) {
                // Exceptions from getValue or the view are only logged, and no message is shown in
                // that case.
                Log.d(tag, Log.getStackTraceString(e));
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }
}
