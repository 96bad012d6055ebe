/*
 * Sends a verification code for a user name and phone, then checks the entered code together with
 * the phone and user id, reporting each step to the view. Both calls share VerifyCodeCallback,
 * whose request code, 2010 for sending and 2001 for checking, selects the loading text, error
 * message and success action. It extends BasePresenter directly and owns its AccountApi instead of
 * inheriting one.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View2>
        implements VerifyCodeContract.Presenter {
    private Context context;
    private AccountApi api;

    public VerifyCodePresenter(VerifyCodeContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.api = new AccountApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void sendVerifyCode(String userName, String phone) {
        api.authenGetRandCode(tag, userName, phone,
                new VerifyCodeCallback(2010));
    }

    @Override
    public void checkVerifyCode(String phone, String userId, String phoneCode) {
        api.authenCheckRCodeAndUpPhone(tag, phone, userId, phoneCode,
                new VerifyCodeCallback(2001));
    }

    class VerifyCodeCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public VerifyCodeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2010) {
                // Each request code picks its own loading text; codes other than 2010 and 2001
                // would show no loader.
                getView().showLoading(context.getString(R.string.account_send_verify_code));
            } else if (requestCode == 2001) {
                getView().showLoading(context.getString(R.string.account_check_code_loading));
            }
        }

        @Override
        public void onError(int errorCode, String moreInfo, String errorDesc) {
            getView().dismissLoading();
            if (requestCode == 2010) {
                // Unlike the check branch, a send failure shows errorDesc as given, with no
                // fallback text when it is empty.
                getView().showMessage(ToastHelper.ToastType.ERROR2, errorDesc);
            } else if (requestCode == 2001) {
                getView().showMessage(ToastHelper.ToastType.ERROR2,
                        TextUtils.isEmpty(errorDesc) ?
                                context.getString(R.string.account_check_code_fail) : errorDesc);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> tApiResponse) {
            getView().dismissLoading();
            if (requestCode == 2010) {
                getView().showMessage(ToastHelper.ToastType.SUCCESS2,
                        context.getString(R.string.account_send_sms_success));
                // Starts empty so that a failed cast or a null or empty value skips showCode,
                // after the success toast has already been shown.
                String sign = "";
                try {
                    sign = (String) tApiResponse.getValue();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                if (!TextUtils.isEmpty(sign)) {
                    getView().showCode(sign);
                }
            } else if (requestCode == 2001) {
                // A successful check reads no response value; the view is only told it succeeded.
                getView().showVerifySuccess();
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }
}
