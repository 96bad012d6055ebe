/*
 * Exposes account features to other modules through the router under the path /account/service.
 * Each method hands straight off to one fragment, screen, presenter or API call of the account
 * module. No state is kept between calls and init does nothing, so the methods can be called in
 * any order.
 */
package com.elbevik.app.zjxt.account.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.account.api.AccountApi;
import com.elbevik.app.zjxt.account.login.presenter.GuestLoginPresenter;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.QRCodeScanAct;
import com.elbevik.app.zjxt.account.view.activity.MyInfoAct;
import com.elbevik.app.zjxt.account.view.fragment.MineFragment;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.provider.AccountService;

@Route(name = "账号服务", path = "/account/service")
public class AccountServiceImpl implements AccountService {
    public AccountServiceImpl() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getAccountFragment() {
        return MineFragment.newInstance();
    }

    @Override
    public void openAccountHome(Activity activity) {
        // Despite the method name, this opens the phone-number login screen.
        KLXTLoginByPhoneAct.start(activity);
    }

    @Override
    public void openAccountSettings(Activity activity) {
        MyInfoAct.start(activity);
    }

    @Override
    public void loginWithCallback(String userName, String loginAccount, ApiResponseCallback<ApiResponse<UserInfo>> callback) {
        // A new AccountApi is built for each call, and the result goes only to the caller's
        // callback; nothing is stored here.
        AccountApi api = new AccountApi();
        api.getUserInfo(userName, loginAccount, callback);
    }

    @Override
    public void openAccountProfile(Activity activity) {
        // This starts QRCodeScanAct, not a profile page.
        QRCodeScanAct.start(activity);
    }

    @Override
    public void openLogin(Context context) {
        // Auto-login is checked on a fresh presenter built for the given context.
        GuestLoginPresenter accountLoginPresenter = new GuestLoginPresenter(context);
        accountLoginPresenter.checkAutoLogin();
    }
}
