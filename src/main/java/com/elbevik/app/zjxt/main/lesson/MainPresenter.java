/*
 * Drives the main screen's startup and token login. start listens on RxBus event 23 for a Boolean
 * and maps it to onTokenValid or onTokenInvalid. begin requests basic data and runs a background
 * task that saves the device id, prunes media to a third of free storage, and reports
 * onCacheCleared. handleIntent starts a login when the launch intent carries both a user and an
 * app token. LoginCallback saves the returned user and notifies the view.
 */
package com.elbevik.app.zjxt.main.lesson;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.constants.AppConstants;

import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.MainView> implements MainContract.IntentHandler {

    /**
     * Used for basic data, storage checks, media cleanup and saving the account;
     * getApplicationContext is taken where storage availability is checked.
     */
    private Context context;

    private MainApi mainApi;

    public MainPresenter(MainContract.MainView view, Context context) {
        super(view);
        this.context = context;
        mainApi = new MainApi();
    }

    @Override
    public void start() {
        //监听token验证结果
        RxBus.getInstance().register(this, 23, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean isTokenValid) throws Exception {
                if (isTokenValid) {
                    getView().onTokenValid();
                } else {
                    getView().onTokenInvalid();
                }
            }
        });

    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base destroy, removing every RxBus subscription keyed on this presenter.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void begin() {
        //1、读取/写入基础数据
        DataServiceLauncher.requestBasicData(context);

        //2、清空过期缓存
        taskQueue.execute(new TaskExecutor.Task<Void>() {
            @Override
            protected Void doInBackground2() {
                try {
                    PrefsHelper.saveDeviceId(context, AppUtil.getDeviceId());
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }

                long maxCacheSize = 0;
                try {
                    if (DirUtils.isExternalStorageAvailable(context.getApplicationContext())) {
                        // The limit is one third of the available size by integer division: a size
                        // of 10 gives 3 and a size of 9 gives 3.
                        maxCacheSize = AppUtil.getExternalSize() / 3;
                    } else {
                        maxCacheSize = AppUtil.getInternalSize() / 3;
                    }
                } catch (Exception e) {
                    //无法读取存储空间时使用 2MB 的上限
                    maxCacheSize = 2097152L;
                    // Even with this early return the finally block runs first, so cleanup still
                    // uses the 2097152 limit and the media directories are still created.
                    return null;
                } finally {
                    MediaFileHelper.clearExpiredMedia(context, maxCacheSize);
                    MediaFileHelper.createMediaDirectories(context);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                getView().onCacheCleared();
            }
        });
    }

    @Override
    public boolean handleIntent(Intent intent) {
        boolean isHandled = false;
        String user = intent.getStringExtra("user");
        String app_token = intent.getStringExtra("app_token");
        // Both extras must be non-blank; if either is missing no request is sent and false tells
        // the caller the intent was not handled.
        if (!StringUtils.isBlank(user) && !StringUtils.isBlank(app_token)) {
            loginWithToken(user, app_token);
            isHandled = true;
        }
        return isHandled;
    }

    private void loginWithToken(String user, String app_token) {
        // Passes the user name to the callback so it can be stored on the saved UserInfo, tagged
        // with request code 4015.
        mainApi.zjxxtLogin(tag, user, app_token, new LoginCallback(AppConstants.REQUEST_CODE_4015, user));
    }

    /**
     * Handles the login response. onSuccess acts only when requestCode is 4015, so a callback
     * built with any other code just dismisses the loading message on success. The single-argument
     * constructor leaves account null, so the returned user name is kept.
     */
    class LoginCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;
        private String account;

        public LoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public LoginCallback(int requestCode, String account) {
            this.requestCode = requestCode;
            this.account = account;
        }

        @Override
        public void onStart() {
            // onStart shows the waiting message, and success and error both call
            // dismissLoading afterwards.
            getView()   .showLoading("认证登录中，请稍候");
        }

        @Override
        public void onError(int code, String message, String url) {
            getView().dismissLoading();

            // Any network or server error maps to the code -99; the details in code and message
            // are not forwarded.
            getView().onLoginError(-99);
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();

            if (requestCode == AppConstants.REQUEST_CODE_4015) {
                List<UserInfo> value = null;
                UserInfo userInfo = null;
                try {
                    // Unchecked cast of the payload; a null value or an empty list throws here, is
                    // logged, and leaves userInfo null so the error branch below reports -1.
                    value = (List<UserInfo>) response.getValue();
                    userInfo = value.get(0);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                if (userInfo != null) {
                    // Replaces the server's name with the account that was used to log in, unless
                    // that account is blank.
                    if (!StringUtils.isBlank(account)) {
                        userInfo.setYhm(account);
                    }
                    AccountStore.saveUser(context, userInfo);
                    getView().onLoginSuccess(userInfo);

                } else {
                    getView().onLoginError(-1);
                }
            }
        }
    }
}
