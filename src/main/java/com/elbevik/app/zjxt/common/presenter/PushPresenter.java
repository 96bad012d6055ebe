package com.elbevik.app.zjxt.common.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;

/**
 * 推送：绑定推送Token（SetUserToken）与推送回执（SubmitPushValidate）。
 * Both need a signed-in user; without one the call is dropped. Results are only logged, so a
 * failed call never disturbs the user.
 */
public class PushPresenter {

    /**
     * The package id the login flow binds tokens with.
     */
    private static final String PUSH_PACKAGE_ID = "-3";

    private final String tag = getClass().getSimpleName();

    private Context context;

    public PushPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 绑定推送Token到当前用户及其班级
     */
    public void bindToken(String token) {
        if (StringUtils.isBlank(token) || !AccountStore.isLoggedIn(context)) {
            return;
        }
        UserInfo user = AccountStore.loadUser(context);
        // Class ids joined with commas, as the login flow sends them; "" when there are none.
        String classes = StringUtils.join(user.getClassList(), ",");
        AppApi.getInstance().setUserToken(tag, user, classes, token, PUSH_PACKAGE_ID,
                new PushCallback("SetUserToken"));
    }

    /**
     * 推送回执
     *
     * @param msgId    消息ID
     * @param pushTime 推送时间
     */
    public void pushMessage(String msgId, String pushTime) {
        if (!AccountStore.isLoggedIn(context)) {
            return;
        }
        AppApi.getInstance().submitPushValidate(tag, msgId, pushTime, new PushCallback("SubmitPushValidate"));
    }

    private class PushCallback extends ApiResponseCallback<ApiResponse<String>> {

        private String cmd;

        PushCallback(String cmd) {
            this.cmd = cmd;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ApiResponse<String> response) {
            Log.d(tag, cmd + " 成功");
        }

        @Override
        public void onError(int errorCode, String errorMsg, String result) {
            Log.d(tag, cmd + " 失败：" + errorCode + " " + errorMsg);
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }
}
