/*
 * Runs the shared login flow and reports each outcome as a LoginResult passed to onMessage, which
 * is empty here, so results reach a screen only if a subclass overrides it. login picks the API
 * call from request.from, and LoginResultCallback hands the returned users to onUsersLoaded.
 * onUsersLoaded either stops with a code or calls loginWithUser for a single student. That call's
 * LoginCallback (2009) then runs verifyUser, which checks the user's mail number and sends 3002 or
 * 3003. clearUserData and registerPush are separate steps that store the chosen user and bind it
 * for push.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class LoginPresenterBase<V extends MvpContract.View2> extends BasePresenter<V> implements LoginFlow {
    public AccountApi api = new AccountApi();

    public LoginPresenterBase() {
    }

    public LoginPresenterBase(V view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void onMessage(LoginResult message) {
    }

    @Override
    public void login(LoginRequest request) {
        // From 0, 2 and 3 use api.login with request.cmd, and from 1 uses sstLogin without cmd;
        // any other value sends no request and produces no message.
        switch (request.from) {
            case 0:
            case 2:
            case 3:
                api.login(tag, request.username, request.password, request.cmd, new LoginResultCallback(request));
                break;
            case 1:
                api.sstLogin(tag, request.username, request.password, new LoginResultCallback(request));
                break;
        }
    }

    @Override
    public void onUsersLoaded(LoginRequest request, ArrayList<UserInfo> users) {
        // A null list also arrives here when getValue threw in LoginResultCallback, so both cases
        // give code 1001.
        if (users == null || users.size() == 0) {
            onMessage(newMessage(1001, null, null, null));
            return;
        }
        // For from == 3 only the first user is checked and no second login call is made: students
        // go straight to 3003, others to 1003.
        if (request.from == 3) {
            if (isStudent(users.get(0))) {
                onMessage(newMessage(3003, users.get(0), null, request));
            } else {
                onMessage(newMessage(1003, users.get(0), null, request));
            }
            return;
        }

        // A single student continues to loginWithUser; a single non-student stops with 1003;
        // several users are handed back with 3004 so one can be picked.
        if (users.size() == 1) {
            UserInfo user = users.get(0);
            if (!isStudent(user)) {
                onMessage(newMessage(1003, user, null, request));
            } else {
                // Only from 0 copies the typed username and password into the user, through setYhm
                // and setMm, before the second call; other sources keep what the server returned.
                if (request.from == 0) {
                    user.setYhm(request.username);
                    user.setMm(request.password);
                }
                loginWithUser(request, user);
            }
        } else {
            onMessage(newMessage(3004, null, users, request));
        }
    }

    @Override
    public void loginWithUser(LoginRequest request, UserInfo user) {
        // Confirms the chosen user by its id, type and getFromBak value. LoginCallback tagged 2009
        // sends 1002 with the error text on failure and runs verifyUser on success.
        api.loginCallBack(tag, user.getUserId(), user.getUserType(), user.getFromBak(), new LoginCallback(2009, request, user));
    }

    @Override
    public void clearUserData(Context context, UserInfo user) {
        // On the task queue, the stored user is removed, the version code is saved and then the
        // given user is saved; 3005 is sent only after that work has finished.
        taskQueue.execute(new TaskExecutor.Task<Boolean>() {
            @Override
            protected Boolean doInBackground2() {
                AccountStore.removeUser(context);
                AccountStore.saveVersionCode(context);
                AccountStore.saveUser(context, user);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                onMessage(newMessage(3005, null, null, null));
            }
        });
    }

    @Override
    public void registerPush(Context context, UserInfo user, String token) {
        try {
            // Without a user id nothing is bound and only a log line is written.
            if (user == null || TextUtils.isEmpty(user.getUserId())) {
                Log.d(tag, context.getString(R.string.account_no_bind_token));
                return;
            }

            // Push is resumed if it was stopped, before any token, alias or tag call.
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }

            // With a token, the user's classes are joined by commas, so [c1, c2] gives "c1,c2",
            // and are sent with the token to setUserToken under code 1020, whose result
            // LoginCallback ignores; without a token, JPush is only initialised.
            if (!TextUtils.isEmpty(token)) {
                List<String> schoolClasses = user.getClassList();
                String classes = "";
                if (schoolClasses != null && schoolClasses.size() > 0) {
                    classes = StringUtils.join(schoolClasses, ",");
                }
                api.setUserToken(tag, user, classes, token, "-3", new LoginCallback(1020, user));

                // The tag set holds the joined class string and the school code; LinkedHashSet
                // keeps insertion order and collapses them to one tag when they are equal. The
                // alias and tag calls use sequence numbers 1, 2 and 3.
                Set<String> tags = new LinkedHashSet<>();
                tags.add(classes);
                tags.add(user.getSchoolCode());
                JPushInterface.setAlias(context, 1, user.getUserId());
                JPushInterface.setAlias(context, 2, user.getSchoolCode());
                JPushInterface.setTags(context, 3, tags);
            } else {
                JPushInterface.init(context);
            }
        } catch (Exception e) {
            // Any exception in this path is printed and swallowed, so failures do not reach the
            // caller.
            e.printStackTrace();
        }
    }

    public boolean isStudent(UserInfo user) {
        // User type 0 is a student; teachers and others have other types.
        return user.getUserType() == 0;
    }

    /**
     * After a confirmed login, the mail-number format is the only check made.
     */
    private void verifyUser(UserInfo user, LoginRequest request) {
        checkMailNumber(user, request);
    }

    public void checkMailNumber(UserInfo user, LoginRequest request) {
        // A mail number that fails the format gives 3002 and one that passes gives 3003; both
        // results carry the user and the request.
        if (!onSelectClass(user.getMailNum())) {
            onMessage(newMessage(3002, user, null, request));
        } else {
            onMessage(newMessage(3003, user, null, request));
        }
    }

    /**
     * Builds each LoginResult the flow sends; a null field means that code carries no user, data
     * or request.
     */
    private LoginResult newMessage(int code, UserInfo user, Object data, LoginRequest request) {
        LoginResult message = new LoginResult();
        message.code = code;
        message.userInfo = user;
        message.data = data;
        message.request = request;
        return message;
    }

    private boolean isEmptyWithZero(String mailNum, int count) {
        return TextUtils.isEmpty(mailNum) && count == 0;
    }

    // 以1开头的11位手机号
    private boolean onSelectClass(String mailNum) {
        // Null or empty returns false before matching, since calling matches on null would throw.
        // "12345678901" (a 1 followed by ten digits) matches, while "1234567890" (only ten digits)
        // and "22345678901" do not.
        if (TextUtils.isEmpty(mailNum)) return false;

        return mailNum.matches("[1]\\d{10}");
    }

    private class LoginResultCallback extends ApiResponseCallback<ApiResponse<ArrayList<UserInfo>>> {
        private LoginRequest request;
        private int loginType;

        public LoginResultCallback(LoginRequest request) {
            this.request = request;
            // loginType copies request.from when the callback is created, so later changes to the
            // request do not change which messages fire.
            this.loginType = request.from;
        }

        @Override
        public void onStart() {
            // 2002 is sent at start only for from 0 and 1; from 2 and 3 start silently.
            if (loginType == 0 || loginType == 1) {
                onMessage(newMessage(2002, null, null, null));
            }
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            // These four values are exactly those login sends a request for, so each sent login
            // reports its error here as 1002, with the server message as data.
            if (loginType == 0 ||
                    loginType == 1 ||
                    loginType == 2 ||
                    loginType == 3) {
                onMessage(newMessage(1002, null, errorMessage, null));
            }
        }

        @Override
        public void onSuccess(ApiResponse<ArrayList<UserInfo>> response) {
            if (loginType == 0 ||
                    loginType == 1 ||
                    loginType == 2 ||
                    loginType == 3) {
                ArrayList<UserInfo> users = null;
                try {
                    // If getValue throws, users stays null and onUsersLoaded reports 1001.
                    users = response.getValue();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                onUsersLoaded(request, users);
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }

    private class LoginCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;
        private LoginRequest request;
        private UserInfo user;

        public LoginCallback(int requestCode, LoginRequest request, UserInfo user) {
            this.request = request;
            this.user = user;
            this.requestCode = requestCode;
        }

        /**
         * Leaves request null; the push-token call uses it under code 1020, and its results are
         * not acted on.
         */
        public LoginCallback(int requestCode, UserInfo user) {
            this.user = user;
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            // Only 2009 reacts to errors; failures under 1020 are dropped.
            switch (requestCode) {
                case 2009:
                    onMessage(newMessage(1002, null, errorMessage, null));
                    break;
                case 1020:
                    break;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            switch (requestCode) {
                case 2009:
                    // verifyUser receives the user object that was passed to loginWithUser, not
                    // data from the response.
                    verifyUser(user, request);
                    break;
                case 1020:
                    break;
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }
}
