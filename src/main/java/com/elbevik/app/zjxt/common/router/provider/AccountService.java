/*
 * Contract that the account module offers to other modules through ARouter's IProvider: it opens
 * the login, home, settings and profile screens, hands out the module's Fragment, and logs in with
 * a username and password, reporting the ApiResponse<UserInfo> result through a callback.
 */
package com.elbevik.app.zjxt.common.router.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.model.UserInfo;

/**
 * 功能：用户账户模块对外暴露的接口
 */
public interface AccountService extends IProvider {

    /**
     * 登陆页
     */
    void openLogin(Context context);

    /**
     * 个人中心模块主页
     */
    void openAccountHome(Activity context);

    /**
     * 系统设置页
     */
    void openAccountSettings(Activity context);

    /**
     * 个人资料页
     */
    void openAccountProfile(Activity context);

    /**
     * Gives the account module's Fragment to a caller that hosts it in its own screen.
     */
    Fragment getAccountFragment();

    /**
     * 带回调的登录
     */
    void loginWithCallback(String username, String password, ApiResponseCallback<ApiResponse<UserInfo>> apiResponseCallback);
}
