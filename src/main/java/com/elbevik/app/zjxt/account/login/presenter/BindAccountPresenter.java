/*
 * Drives a binding flow in three steps: it requests an SMS code for a user name, checks the
 * entered code to fetch the matching users, then binds those users' ids together with the supplied
 * fields. Each network call gets a LoginCallback tagged with a request code, and the callback's
 * branches turn the response into view calls. The user list stored by the check step is what the
 * bind step sends, so checkLoginCode has to succeed before bindAccount carries any ids. start
 * subscribes four RxBus handlers that feed login events into inherited login helpers or into
 * onMessage, and destroy unregisters them.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BindAccountPresenter extends LoginPresenterBase<BindAccountContract.View2>
        implements BindAccountContract.Presenter {
    private Context context;
    /**
     * Users returned by the last successful code check; collectUserIds and showBindResult both
     * read it. A check whose value is null leaves the previous list in place, and that old list is
     * shown again.
     */
    private ArrayList<UserInfo> users = new ArrayList<>();

    public BindAccountPresenter(BindAccountContract.View2 view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start() {
        // Code 9 events that carry both a user and a request go to the inherited loginWithUser;
        // events missing either are dropped.
        RxBus.getInstance().register(this, 9, ThreadMode.MAIN,
                LoginResult.class, new SubscribeConsumer() {
                    @Override
                    public void acceptData(Object o) throws Exception {
                        handle((LoginResult) o);
                    }

                    public void handle(LoginResult result) throws Exception {
                        if (result.userInfo != null && result.request != null) {
                            loginWithUser(result.request, result.userInfo);
                        }
                    }
                });
        // Code 17 events are routed into onMessage, so its switch only sees results that have both
        // a user and a request.
        RxBus.getInstance().register(this, 17, ThreadMode.MAIN,
                LoginResult.class, new SubscribeConsumer() {
                    @Override
                    public void acceptData(Object o) throws Exception {
                        handle((LoginResult) o);
                    }

                    public void handle(LoginResult result) throws Exception {
                        if (result != null && result.userInfo != null && result.request != null) {
                            onMessage(result);
                        }
                    }
                });
        // Code 16 events carry a LoginRequest rather than a result and start the inherited login
        // with it.
        RxBus.getInstance().register(this, 16, ThreadMode.MAIN,
                LoginRequest.class, new SubscribeConsumer() {
                    @Override
                    public void acceptData(Object o) throws Exception {
                        handle((LoginRequest) o);
                    }

                    public void handle(LoginRequest request) throws Exception {
                        if (request != null) {
                            login(request);
                        }
                    }
                });
        // Code 18 events with a user and a request go to the inherited checkMailNumber.
        RxBus.getInstance().register(this, 18, ThreadMode.MAIN,
                LoginResult.class, new SubscribeConsumer() {
                    @Override
                    public void acceptData(Object o) throws Exception {
                        handle((LoginResult) o);
                    }

                    public void handle(LoginResult result) throws Exception {
                        if (result != null && result.userInfo != null && result.request != null) {
                            checkMailNumber(result.userInfo, result.request);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Unregisters by this presenter, the same key all four subscriptions in start were
        // registered under.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onSelectClass(String userName) {
        // The response is handled by the 2010 branches of LoginCallback: a send-code loader on
        // start, a success toast plus showCode with the returned value, or an error toast.
        api.forgetPassSendSms(tag, userName, "login",
                new LoginCallback(2010));
    }

    @Override
    public void checkLoginCode(String userName, String loginCode) {
        // Handled by the 2006 branches: on success the returned list replaces users and is shown.
        // On error the server's text is shown, or a local string when it is empty.
        api.forgetPassCheckRandCode(tag, userName, loginCode, "no",
                new LoginCallback(2006));
    }

    @Override
    public void bindAccount(String userName, String userPwd, String loginCode,
                            String districtId, String schoolId) {
        // Sends the ids of the users kept from the last code check; with no prior check the list
        // is empty. Success and failure both end in showBindResult with that same stored list.
        api.bindUnionId(tag, userName, userPwd, loginCode, districtId, schoolId,
                collectUserIds(), new LoginCallback(2014));
    }

    @Override
    public void onMessage(LoginResult result) {
        if (result == null) {
            return;
        }
        int code = result.code;
        // Codes 1001, 1002 and 1003 show a status, 3001 and 3002 hand the user and request to the
        // view, and 3005 reports no account. 2002 updates progress without dismissing the loader,
        // and 3003 registers push and clears user data without touching the view. Any other code
        // only dismisses loading.
        switch (code) {
            case 1001:
            case 1002:
            case 1003:
                getView().dismissLoading();
                getView().showStatus(code);
                break;
            case 3001:
                getView().dismissLoading();
                getView().showUserLogin(result.userInfo, result.request);
                break;
            case 3003:
                // The device's JPush registration id is passed to the inherited registerPush
                // before clearUserData runs.
                registerPush(context, result.userInfo, JPushInterface.getRegistrationID(context));
                clearUserData(context, result.userInfo);
                break;
            case 2002:
                getView().showProgress(code);
                break;
            case 3005:
                getView().dismissLoading();
                getView().showNoAccount();
                break;
            case 3002:
                getView().dismissLoading();
                getView().showUserBind(result.userInfo, result.request);
                break;
            default:
                getView().dismissLoading();
                break;
        }
    }

    /**
     * Maps one request code to loading, error and success handling; the code chosen at the call
     * site decides which branches run. 2014, for example, shows no loader in onStart.
     */
    class LoginCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public LoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2010 ||
                    requestCode == 2008) {
                getView().showLoading(context.getResources().getString(R.string.account_send_code_loading));
            } else if (requestCode == 2006 ||
                    requestCode == 2007) {
                getView().showLoading(context.getResources().getString(R.string.account_check_code_loading));
            }
        }

        @Override
        public void onError(int errorCode, String moreInfo, String errorDesc) {
            // Loading is dismissed before any branch, so every error ends the loader even for
            // codes with no message.
            getView().dismissLoading();
            if (requestCode == 2010) {
                getView().showMessage(ToastHelper.ToastType.ERROR2,
                        TextUtils.isEmpty(errorDesc) ?
                                context.getResources().getString(R.string.account_check_code_fail) : errorDesc);
            } else if (requestCode == 2006) {
                getView().showMessage(ToastHelper.ToastType.ERROR2,
                        TextUtils.isEmpty(errorDesc) ? context.getString(R.string.account_no_find_users)
                                : errorDesc);
            } else if (requestCode == 2014) {
                // A failed bind still reports the stored users rather than an error message.
                getView().showBindResult(users);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> tApiResponse) {
            getView().dismissLoading();
            if (requestCode == 2006) {
                try {
                    // The generic cast only checks for ArrayList. Any other value type throws
                    // ClassCastException into the catch, and showUserList is then skipped.
                    ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) tApiResponse.getValue();
                    if (userInfos != null) {
                        users.clear();
                        users.addAll(userInfos);
                    }
                    getView().showUserList(users);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 2010) {
                try {
                    getView().showMessage(ToastHelper.ToastType.SUCCESS2,
                            context.getString(R.string.account_send_sms_success));
                    // The success toast runs before this cast, so a value that is not a String
                    // still shows success but skips showCode.
                    getView().showCode((String) tApiResponse.getValue());
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 2014) {
                getView().showBindResult(users);
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }

    /**
     * Builds the id list in the same order as users, one entry per stored user, duplicates
     * included.
     */
    private List<String> collectUserIds() {
        List<String> userIds = new ArrayList<>();
        for (UserInfo userInfo : users) {
            userIds.add(userInfo.getUserId());
        }
        return userIds;
    }
}
