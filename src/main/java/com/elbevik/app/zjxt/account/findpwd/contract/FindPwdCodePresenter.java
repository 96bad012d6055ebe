/*
 * Handles the verification-code step of password recovery. sendCode and verifyCode each choose an
 * AccountApi call from params.from and attach a CheckCodeCallback tagged with a request code. That
 * code then decides the loading text, the fallback error text and which view method gets the
 * result. With from 0 the forgetPass* calls are used and verification yields UserInfo lists; with
 * from 1 the verification calls yield UserProfile lists. Any other from value sends no request and
 * shows nothing.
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
import com.elbevik.app.zjxt.account.login.model.UserProfile;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

/**
 * 找回密码，验证码
 */

public class FindPwdCodePresenter extends BasePresenter<FindPwdContract.CodeView> implements FindPwdContract.CodePresenter {

    /**
     * Used only inside the callbacks, to read string resources for loading and toast texts.
     */
    private Context context;
    private AccountApi accountApi;

    public FindPwdCodePresenter(FindPwdContract.CodeView view, Context context) {
        super(view);
        this.context = context;
        accountApi = new AccountApi();
    }

    @Override
    public void sendCode(FindPwdParams params) {
        // Each case creates a fresh callback, so concurrent requests never share requestCode
        // state.
        switch (params.from) {
            case 0:
                // This callback is created as a raw type, so onSuccess later casts getValue() to
                // String itself.
                accountApi.forgetPassSendSms(tag, params.mobile, "forgetpass", new CheckCodeCallback(2010));
                break;
            case 1:
                accountApi.sendVerificationCode(tag, params.mobile, new CheckCodeCallback<String>(2008));
                break;
        }
    }

    @Override
    public void verifyCode(FindPwdParams params) {
        switch (params.from) {
            case 0:
                // Success delivers an ArrayList of UserInfo, which onSuccess reads under request
                // code 2006.
                accountApi.forgetPassCheckRandCode(tag, params.mobile, params.verfyCode, "yes", new CheckCodeCallback<ArrayList<UserInfo>>(2006));
                break;
            case 1:
                // Success delivers an ArrayList of UserProfile, which onSuccess reads under
                // request code 2007.
                accountApi.getVerificationUserList(tag, params.mobile, params.verfyCode, new CheckCodeCallback<ArrayList<UserProfile>>(2007));
                break;
        }
    }

    // 2010/2008：发送验证码；2006/2007：校验验证码
    class CheckCodeCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        /**
         * Picks the branch in every override; a value other than the four above makes onStart show
         * nothing and onError and onSuccess only dismiss loading.
         */
        private int requestCode;

        public CheckCodeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2010 || requestCode == 2008) {
                getView().showLoading(context.getResources().getString(R.string.account_send_code_loading));
            } else if (requestCode == 2006 || requestCode == 2007) {
                getView().showLoading(context.getResources().getString(R.string.account_check_code_loading));
            }
        }

        @Override
        public boolean shouldShowError() {
            // Returns false; the user-facing error text is produced in onError below instead.
            return false;
        }

        @Override
        public void onError(int httpCode, String ipCode, String message) {
            // Loading is dismissed before any message, so a failed request never leaves the dialog
            // open.
            getView().dismissLoading();
            if (requestCode == 2006 || requestCode == 2007) {
                // TextUtils.isEmpty treats null and "" alike, so a missing server message falls
                // back to the not-found text for verification failures.
                getView().showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(message) ? context.getString(R.string.account_no_find_users) : message);
            } else if (requestCode == 2010 || requestCode == 2008) {
                getView().showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(message) ? context.getString(R.string.account_check_code_fail) : message);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            getView().dismissLoading();
            if (requestCode == 2010 || requestCode == 2008) {
                try {
                    // The toast is shown before the cast, so if getValue() is not a String, the
                    // ClassCastException is only logged at debug level and showCodeSent is
                    // skipped.
                    getView().showMessage(ToastHelper.ToastType.SUCCESS2, context.getString(R.string.account_send_sms_success));
                    getView().showCodeSent((String) data.getValue());
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 2006) {
                try {
                    ArrayList<UserInfo> userList = (ArrayList<UserInfo>) data.getValue();
                    // A null or empty list counts as no matching users and gets the same error
                    // toast as a failed request.
                    if (userList == null || userList.size() <= 0) {
                        getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.account_no_find_users));
                    } else {
                        getView().showFoundUsers(userList);
                    }
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 2007) {
                try {
                    // The unchecked cast does not check element types, so a wrong payload type
                    // would only fail later, wherever the view reads the elements.
                    ArrayList<UserProfile> userList = (ArrayList<UserProfile>) data.getValue();
                    if (userList == null || userList.size() <= 0) {
                        getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.account_no_find_users));
                    } else {
                        getView().showLoginAccounts(userList);
                    }
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Does nothing; no work is needed when the presenter starts.
     */
    @Override
    public void start() {

    }
}
