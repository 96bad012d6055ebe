/*
 * Sends and checks a registration SMS code through AccountApi and reports each step to a
 * RegistContract.View2. sendSmsCode and verifySmsCode each start one request with its own
 * CodeCallback, tagged by request type. The callback turns the request's start, error and success
 * into loading, message and result calls on the view, choosing the branch by that type.
 */
package com.elbevik.app.zjxt.account.register.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

/**
 * 发送及校验注册验证码
 * */
public class RegistCodePresenter extends BasePresenter<RegistContract.View2> implements RegistContract.Presenter {
    /**
     * Used only to load the loading and message strings.
     */
    private Context context;
    private AccountApi model;

    public RegistCodePresenter(RegistContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.model = new AccountApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void sendSmsCode(String nationalcode) {
        model.registerSendSms(tag, nationalcode, new CodeCallback<String>(2010));
    }

    @Override
    public void verifySmsCode(String nationalcode, String randcode) {
        model.registerCheckRandCode(tag, nationalcode, randcode, new CodeCallback<String>(2001));
    }

    /**
     * One instance per request, and requestType decides every branch below. A type other than the
     * two handled shows no loading, and on error or success it only dismisses loading.
     */
    class CodeCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        // 2010：发送验证码；2001：校验验证码
        private int requestType = 0;

        public CodeCallback(int requestType) {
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

        /**
         * Returns false; onError below shows the message itself.
         */
        @Override
        public boolean shouldShowError() {
            return false;
        }

        @Override
        public void onError(int errCode, String errTitle, String errMsg) {
            getView().dismissLoading();
            // A send failure shows the server's errMsg. A check failure always shows the fixed
            // check-failed string, whatever errMsg holds.
            if (requestType == 2010) {
                getView().showMessage(ToastHelper.ToastType.ERROR2, errMsg);
            } else if (requestType == 2001) {
                getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.account_check_code_fail));
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> apiResponse) {
            getView().dismissLoading();
            if (requestType == 2010) {
                // If getValue() is not a String, the cast throws ClassCastException. It is caught
                // and logged, so the success toast has already shown but onCodeReceived is never
                // called.
                try {
                    getView().showMessage(ToastHelper.ToastType.SUCCESS2, context.getString(R.string.account_send_sms_success));
                    getView().onCodeReceived((String) apiResponse.getValue());
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestType == 2001){
                getView().onVerifySuccess();
            }
        }
    }


}
