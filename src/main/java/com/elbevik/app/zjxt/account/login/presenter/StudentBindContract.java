/*
 * Declares one presenter call, bindStudent, taking a phone number and a code, and the view
 * callbacks StudentBindPresenter uses to report errors, status, student lists and choices, and
 * load failures. View2 is bound to StudentBindPresenter through MvpContract.View2.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface StudentBindContract {
    interface Presenter {
        void bindStudent(String mobilePhone, String identifyCode);
    }

    interface View2 extends MvpContract.View2<StudentBindPresenter> {
        void showError(int code, String message);

        /**
         * 显示登录状态
         *
         * @param code
         */
        void showStatus(int code);

        void showUserLogin(UserInfo userInfo, LoginRequest request);

        void showNoStudentTip();

        void showBindRequest(LoginRequest request);

        void showUserBind(UserInfo userInfo, LoginRequest request);

        void showWarning(String message);

        void showStudents(ArrayList<UserInfo> userInfos);

        void showStudentLoadError();

        void showStudentChoices(LoginRequest request, ArrayList<UserInfo> userInfos);

        void refreshView();
    }
}
