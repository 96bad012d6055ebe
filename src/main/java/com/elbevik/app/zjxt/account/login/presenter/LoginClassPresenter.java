/*
 * Keeps an in-memory list of HjyItem entries for a login view and moves it between a local table,
 * the network and the screen. onSubmit reads the table on a background task and replaces the list
 * only if rows come back. onForgetPassword fetches the list through AccountApi, and
 * ClassListCallback replaces it. onRegister writes the current list back over the table. A
 * successful load tells the view to refreshList, and getClassList returns the live list rather
 * than a copy.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.zjxt.account.AccountDatabase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.login.dao.HjyDao;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginClassPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginListener {

    private Context context;
    private AccountApi accountService;
    private HjyDao loginDao;

    /**
     * Changed only in place, with clear then addAll, so a reference obtained from getClassList
     * always sees the current contents.
     */
    private List<HjyItem> classList = new ArrayList<>();

    public LoginClassPresenter(LoginContract.LoginView view, Context context) {
        super(view);

        this.context = context;
        accountService = new AccountApi();
        loginDao = AccountDatabase.getDatabase(context).getHjyInfoDao();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        super.destroy();

        classList.clear();
    }

    @Override
    public void onSubmit() {
        if (taskQueue == null) return;

        // Type 0 is the only type that LoadClassesTask reads and updateClassList applies, so any
        // other value would load nothing.
        taskQueue.execute(new LoadClassesTask(0, loginDao, this));
    }

    @Override
    public void onForgetPassword() {
        // Fetches the list from the network instead of the table; ClassListCallback below applies
        // the reply.
        accountService.getHjyList(tag, new ClassListCallback());
    }

    @Override
    public void onRegister() {
        // Replaces the whole table with the in-memory list. deleteAll runs first so rows no longer
        // in the list are dropped, and an empty list leaves the table empty.
        taskQueue.execute(new TaskExecutor.Task<Void>() {
            @Override
            protected Void doInBackground2() {
                loginDao.deleteAll();
                loginDao.insertAll(classList);
                return null;
            }
        });
    }

    private void updateClassList(int type, List<HjyItem> items) {
        if (type == 0) {
            // A null or empty read leaves the current list and the screen untouched, so an empty
            // table never wipes a list that is already loaded.
            if (items != null && items.size() > 0) {
                classList.clear();
                classList.addAll(items);

                getView().refreshList();
            }
        }
    }

    public List<HjyItem> getClassList() {
        return classList;
    }

    class ClassListCallback extends ApiResponseCallback<ApiResponse<ArrayList<HjyItem>>> {

        @Override
        public void onStart() {
            // Each callback returns at once when the view reports it is finished, so no UI call
            // reaches a closed screen.
            if (getView().isFinished()) return;
            getView().showLoading(context.getString(R.string.common_load_data_start));
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            // On failure the list is left as it was; the error toast is shown, and then the
            // loading and load states are closed.
            if (getView().isFinished()) return;
            getView().showMessage(ToastHelper.ToastType.ERROR2, context.getString(R.string.common_load_data_failure));
            getView().dismissLoading();
            getView().onLoadFinished();
        }

        @Override
        public void onSuccess(ApiResponse<ArrayList<HjyItem>> response) {
            if (getView().isFinished()) return;

            getView().dismissLoading();
            try {
                // If getValue throws or returns null, addAll fails inside the try. The list then
                // stays cleared, showLoadResult(true) is skipped and the catch only logs, but
                // onLoadFinished and refreshList below still run.
                classList.clear();
                ArrayList<HjyItem> items = response.getValue();
                classList.addAll(items);
                getView().showLoadResult(true);
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
            }

            getView().onLoadFinished();
            getView().refreshList();
        }

        @Override
        public boolean shouldShowError() {
            return false;
        }
    }

    /**
     * Holds the presenter only through a WeakReference, so a pending read does not keep it alive;
     * dispatchResult drops the result once the presenter has been collected.
     */
    private class LoadClassesTask extends TaskExecutor.Task<List<HjyItem>> {
        private int type;
        private HjyDao dao;
        private WeakReference<LoginClassPresenter> presenterRef;

        public LoadClassesTask(int type, HjyDao dao, LoginClassPresenter presenter) {
            this.type = type;
            this.dao = dao;
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected List<HjyItem> doInBackground2() {
            if (type == 0) {
                try {
                    // A read failure is printed and becomes a null result, which updateClassList
                    // ignores.
                    return dao.getAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<HjyItem> items) {
            super.onPostExecute(items);

            dispatchResult(items);
        }

        protected void dispatchResult(List<HjyItem> items) {
            LoginClassPresenter presenter = null;
            if (presenterRef != null) {
                presenter = presenterRef.get();
            }
            if (presenter == null) return;

            presenter.updateClassList(type, items);
        }
    }
}
