/*
 * Declares both sides of a class-list screen. The view, bound to BindUserPresenter, receives
 * loading, user-list, user-login, status, error and progress calls. The listener receives confirm
 * and cancel, and a class selection either alone or with a school code.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface ClassListContract {

    interface ClassListView extends MvpContract.View<BindUserPresenter> {
        void showLoading();

        void hideLoading();

        void refresh();

        void showUsers(ArrayList<UserInfo> users);

        void showUserLogin(UserInfo user, LoginRequest request);

        void showStatus(int status);

        void showError(int status, String error);

        void showProgress(int status);
    }

    interface ClassListListener {
        void onConfirm();

        void onCancel();

        void onSelectClass(String classId);

        void onSelectClassAndSchool(String classId, String schoolCode);
    }
}
