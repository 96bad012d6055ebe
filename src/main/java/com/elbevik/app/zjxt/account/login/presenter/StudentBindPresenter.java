/*
 * Looks up students for a phone number and code and shows them, and turns login results into view
 * updates. bindStudent sends the lookup with a BindStudentCallback tagged 2013, whose branches
 * show a loader, list the users on success or flag a -2 error. onMessage maps result codes to view
 * calls, reading an error text or a student list from result.data for some codes. destroy
 * unregisters the presenter from RxBus.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class StudentBindPresenter extends LoginPresenterBase<StudentBindContract.View2>
        implements StudentBindContract.Presenter {
    private Context context;

    public StudentBindPresenter(StudentBindContract.View2 view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start() {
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
        // Differs from BindAccountPresenter in three ways. 1001 to 1003 pass result.data to
        // showError, 2002 goes to showStatus without dismissing loading, and 3004 offers a choice
        // among students.
        switch (code) {
            case 1001:
            case 1002:
            case 1003:
                getView().dismissLoading();
                // result.data is cast to String here, and nothing catches a ClassCastException if
                // it holds another type.
                getView().showError(code, (String) result.data);
                break;
            case 2002:
                getView().showStatus(code);
                break;
            case 3003:
                registerPush(context, result.userInfo, JPushInterface.getRegistrationID(context));
                clearUserData(context, result.userInfo);
                break;
            case 3001:
                getView().dismissLoading();
                getView().showUserLogin(result.userInfo, result.request);
                break;
            case 3004:
                getView().dismissLoading();
                // The unchecked cast only checks that result.data is an ArrayList; wrong element
                // types pass through until the view reads them.
                getView().showStudentChoices(result.request, (ArrayList<UserInfo>) result.data);
                break;
            case 3005:
                getView().dismissLoading();
                getView().showNoStudentTip();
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
     * Only request code 2013 has branches; for any other code, error and success just dismiss
     * loading.
     */
    private class BindStudentCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public BindStudentCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 2013) {
                // Uses the inherited view field rather than getView() for the loader and its
                // dismissal.
                view.showLoading(context.getString(R.string.account_get_bind_data), false);
            }
        }

        @Override
        public void onError(int errorCode, String moreInfo, String errorDesc) {
            view.dismissLoading();

            if (requestCode == 2013) {
                // Only -2 shows the load-error state; any other error code just ends the loader
                // with no message.
                if (errorCode == -2) {
                    getView().showStudentLoadError();
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> tApiResponse) {
            view.dismissLoading();
            if (requestCode == 2013) {
                try {
                    List<UserInfo> userInfos = (List<UserInfo>) tApiResponse.getValue();
                    // A value that is not an ArrayList fails this cast and is only logged, so no
                    // students are shown.
                    getView().showStudents((ArrayList<UserInfo>) userInfos);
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

    @Override
    public void bindStudent(String phone, String identifyCode) {
        // The phone and code go in as the two lookup values, with the same fixed "student" and
        // "no" arguments BindUserPresenter uses.
        api.getUserInfoByUnionId(tag, phone, identifyCode, "student",
                "no", new BindStudentCallback(2013));
    }
}
