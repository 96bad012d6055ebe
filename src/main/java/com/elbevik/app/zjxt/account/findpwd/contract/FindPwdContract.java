/*
 * Declares the presenter and view sides of the code step; FindPwdCodePresenter implements both
 * presenter methods and calls all three view callbacks.
 */
package com.elbevik.app.zjxt.account.findpwd.contract;

import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.login.model.UserProfile;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface FindPwdContract {

    interface CodePresenter {
        void sendCode(FindPwdParams params);

        void verifyCode(FindPwdParams params);
    }

    /**
     * Bound to the concrete FindPwdCodePresenter class rather than the CodePresenter interface.
     */
    interface CodeView extends MvpContract.View2<FindPwdCodePresenter> {

        //展示验证码已发送
        void showCodeSent(String messageId);

        //展示找到的用户
        void showFoundUsers(ArrayList<UserInfo> userInfo);

        //展示账号列表
        void showLoginAccounts(ArrayList<UserProfile> user);
    }
}
