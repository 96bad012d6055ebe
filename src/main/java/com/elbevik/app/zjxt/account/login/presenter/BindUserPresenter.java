/*
 * Handles a lookup flow: it validates a phone value, fetches a list of HjyItem entries from the
 * network and mirrors it into HjyDao, and looks up users by union id for display. The accounts
 * list is shared state. A successful network fetch replaces it and saves it through saveAccounts,
 * while onConfirm reloads it from the DAO, which is also the fallback when that fetch fails. All
 * requests go through the AccountApi in api2, and BindCallback picks its handling from the request
 * code given at each call site. start subscribes the same four RxBus handlers as
 * BindAccountPresenter, and destroy unregisters them.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.account.AccountDatabase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.login.dao.HjyDao;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BindUserPresenter extends LoginPresenterBase<ClassListContract.ClassListView>
        implements ClassListContract.ClassListListener {
    private Context context;
    /**
     * Own AccountApi instance, used for all three network requests this class sends.
     */
    private AccountApi api2;
    /**
     * Holds the same view given to super; BindCallback uses it for loading, dismissal, errors and
     * refresh.
     */
    private ClassListContract.ClassListView view2;
    private HjyDao dao;
    /**
     * Current HjyItem list: replaced by a successful 2012 fetch or by onConfirm's DAO load, and
     * written back to the DAO by saveAccounts.
     */
    private ArrayList<HjyItem> accounts = new ArrayList<>();

    public BindUserPresenter(ClassListContract.ClassListView view, Context context) {
        super(view);
        this.context = context;
        this.api2 = new AccountApi();
        this.view2 = view;
        dao = AccountDatabase.getDatabase(context).getHjyInfoDao();
    }

    @Override
    public void start() {
        // Routing matches BindAccountPresenter: 9 goes to loginWithUser, 17 to onMessage, 16 to
        // login and 18 to checkMailNumber.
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
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onMessage(LoginResult result) {
        if (result == null) {
            return;
        }
        int code = result.code;
        // Differs from BindAccountPresenter in three ways. 3002 goes to showUserLogin, 3001 has no
        // case and falls to default, and 3005 dismisses and then shows loading again instead of
        // reporting no account.
        switch (code) {
            case 1001:
            case 1002:
            case 1003:
                getView().dismissLoading();
                getView().showStatus(code);
                break;
            case 3002:
                getView().dismissLoading();
                getView().showUserLogin(result.userInfo, result.request);
                break;
            case 3003:
                registerPush(context, result.userInfo, JPushInterface.getRegistrationID(context));
                clearUserData(context, result.userInfo);
                break;
            case 2002:
                getView().showProgress(code);
                break;
            case 3005:
                getView().dismissLoading();
                getView().showLoading();
                break;
            default:
                getView().dismissLoading();
                break;
        }
    }

    @Override
    public void onSelectClass(String schoolId) {
        // Handled by the 2011 branches: a loader with false as its second argument, refresh on
        // success, and showError with the server's code and text on failure.
        api2.validateCellphone(tag, schoolId, new BindCallback(2011));
    }

    @Override
    public void onConfirm() {
        // The DAO read runs inside doInBackground2, and its result is applied to accounts in
        // onPostExecute.
        taskQueue.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return loadAccounts();
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((List<HjyItem>) result);
            }

            protected List<HjyItem> loadAccounts() {
                try {
                    return dao.getAll();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                // A failed read is only logged and passes null on to handleResult.
                return null;
            }

            protected void handleResult(List<HjyItem> items) {
                // When StringUtils.isEmpty reports the list as empty, accounts keeps its previous
                // contents and an error toast is shown instead.
                if (!StringUtils.isEmpty(items)) {
                    accounts.clear();
                    accounts.addAll(items);
                } else {
                    getView().showMessage(ToastHelper.ToastType.ERROR2,
                            "和教育登录地址加载失败");
                }
            }
        });
    }

    @Override
    public void onCancel() {
        // Fetches the HjyItem list over the network; the 2012 branches store and save it on
        // success, and fall back to onConfirm's DAO load on failure.
        api2.getHjyList(tag, new BindCallback(2012));
    }

    @Override
    public void onSelectClassAndSchool(String schoolId, String hjy) {
        // Passes the two values with fixed "student" and "no" arguments; the 2013 success branch
        // hands the returned list to showUsers.
        api2.getUserInfoByUnionId(tag, schoolId, hjy, "student",
                "no", new BindCallback(2013));
    }

    /**
     * Returns the live list rather than a copy, so a holder sees later fetches and loads replace
     * its contents.
     */
    public ArrayList<HjyItem> getAccounts() {
        return accounts;
    }

    private void saveAccounts() {
        // Rewrites the stored table from the current accounts, deleteAll before insertAll, inside
        // a background task; any exception is only logged.
        taskQueue.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return saveToDatabase();
            }

            protected Boolean saveToDatabase() {
                try {
                    dao.deleteAll();
                    dao.insertAll(accounts);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                return null;
            }
        });
    }

    /**
     * 2011 and 2013 show a loader on start and 2012 shows none; every code dismisses loading
     * before its own error or success branch.
     */
    private class BindCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public BindCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2011) {
                view2.showLoading(context.getString(R.string.account_check_phone), false);
            } else if (requestCode == 2013) {
                view2.showLoading(context.getString(R.string.account_get_bind_data), false);
            }
        }

        @Override
        public void onError(int errorCode, String moreInfo, String errorDesc) {
            view2.dismissLoading();
            if (requestCode == 2011) {
                view2.showError(errorCode, errorDesc);
            } else if (requestCode == 2012) {
                onConfirm();
            } else if (requestCode == 2013) {
                // For the 2013 lookup only error code -2 also calls hideLoading; other codes end
                // after the dismissLoading above.
                if (errorCode == -2) {
                    getView().hideLoading();
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> tApiResponse) {
            view2.dismissLoading();
            if (requestCode == 2011) {
                view2.refresh();
            } else if (requestCode == 2012) {
                try {
                    accounts.clear();
                    // accounts is cleared before the cast. A value that is not an ArrayList, or a
                    // null one (addAll throws on null), therefore leaves it empty, is logged, and
                    // skips saveAccounts.
                    ArrayList<HjyItem> items = (ArrayList<HjyItem>) tApiResponse.getValue();
                    accounts.addAll(items);
                    saveAccounts();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 2013) {
                try {
                    List<UserInfo> userInfos = (List<UserInfo>) tApiResponse.getValue();
                    // A value that is a List but not an ArrayList fails this cast and is only
                    // logged, so no users are shown.
                    getView().showUsers((ArrayList<UserInfo>) userInfos);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }
}
