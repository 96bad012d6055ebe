/*
 * Submits a user's info through AccountApi.updateUserInfo and reports the outcome to the view.
 * onUserSelected starts the request tagged 2005. UserInfoCallback uses that code to choose what to
 * show: a submit loading message at start, the server's error text on failure, and onSubmitSuccess
 * on success.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.model.UserInfo;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoListener {
    private Context context;
    private AccountApi accountService;

    public UserInfoPresenter(UserInfoContract.UserInfoView view, Context context) {
        super(view);

        this.context = context;
        accountService = new AccountApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onUserSelected(UserInfo user) {
        // A null user sends no request and gives no feedback.
        if (user == null) return;

        accountService.updateUserInfo(tag, user, new UserInfoCallback(2005));
    }

    /**
     * Any code other than 2005 shows nothing at start and only dismisses loading on error or
     * success.
     */
    class UserInfoCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public UserInfoCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Each callback returns first if the view is destroyed, so no view call happens after
            // it is gone.
            if (getView().isDestroyed()) return;
            switch (requestCode) {
                case 2005:
                    getView().showLoading(context.getString(R.string.common_submit_data_start));
                    break;
            }
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            if (getView().isDestroyed()) return;

            // Loading is dismissed before the switch, so it closes whatever the request code is.
            getView().dismissLoading();
            switch (requestCode) {
                case 2005:
                    getView().showMessage(errorMessage);
                    break;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (getView().isDestroyed()) return;

            getView().dismissLoading();
            try {
                switch (requestCode) {
                    case 2005:
                        getView().onSubmitSuccess();
                        break;
                }
            } catch (Exception e) {
                // An exception from onSubmitSuccess is logged and not rethrown.
                Log.d(tag, Log.getStackTraceString(e));
            }
        }
    }
}
