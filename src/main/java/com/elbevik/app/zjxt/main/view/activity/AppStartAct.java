/*
 * Entry screen that requests the permission set in AppConstants, has the presenter begin work once
 * every permission is granted, and decides where to go three seconds after onCacheCleared. If the
 * presenter handles the launch intent, the decision ends there. Otherwise a changed version or a
 * missing login opens login through AccountService, and a valid login opens MainFrameAct.
 * Presenter callbacks for login success, login error and token state lead to the main frame, an
 * error message or the account home.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.lesson.MainContract;
import com.elbevik.app.zjxt.main.lesson.MainPresenter;

import java.util.List;

public class AppStartAct extends BaseAppMVPActivity<MainPresenter> implements MainContract.MainView {
    @Autowired
    AccountService accountService;

    private View startupView;
    private Handler handler;
    @Override
    public MainPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_app_start;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Injection runs before the base initialisation, so accountService is already set from
        // this point on.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        startupView = findViewById(R.id.ll_app_startup);
        requestPermissions();
        // handler has to be assigned before onCacheCleared is called, because that callback posts
        // to it.
        handler = new Handler(getMainLooper());
    }

    public MainPresenter newPresenter() {
        return new MainPresenter(this, this);
    }

    private void checkLoginStatus() {
        // When the presenter consumes the launch intent, no login check is made here.
        if (!getPresenter().handleIntent(getIntent())) {
            boolean isVersionChanged = AccountStore.isVersionChanged(context);
            boolean isLogin = AccountStore.isLoggedIn(context);
            // A version change forces a new login even when a session exists. Without an
            // AccountService nothing happens and the screen stays open.
            if (isVersionChanged || !isLogin) {
                if (accountService != null) {
                    accountService.openLogin(AppStartAct.this);
                }
            } else {
                onTokenValid();
            }
        }
    }

    @Override
    public void onTokenValid() {
        MainFrameAct.start(this, null, 0);
        finish();
    }

    @Override
    public void onTokenInvalid() {
        // Both finish and the account home are skipped when no AccountService was injected.
        if (accountService != null) {
            finish();
            accountService.openAccountHome(AppStartAct.this);
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        onTokenValid();
    }

    @Override
    public void onLoginError(int errorCode) {
        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.main_auth_login_error));
        finish();
    }

    private void requestPermissions() {
        final String[] reqPermissions = AppConstants.STORAGE_LOCATION_PHONE_PERMISSIONS;
        String permsRationale = getString(R.string.common_permission_app_start);
        requestPermissionsIfNeeded(permsRationale,
                1018, reqPermissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Starts work only for request 1018 and only when every permission in the set is reported
        // granted. A partial grant, such as all but one, returns here without calling begin.
        if (requestCode != 1018 || perms.size() != AppConstants.STORAGE_LOCATION_PHONE_PERMISSIONS.length) {
            return;
        }
        getPresenter().begin();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode != 1018) {
            return;
        }

        // A denial of request 1018 asks for the same set again, so the screen keeps asking until
        // the permissions are granted.
        requestPermissions();
    }

    @Override
    public void onCacheCleared() {
        // Waits 3000 ms on the main-looper handler before checking the login state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginStatus();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false without calling super, so the base class never sees key presses on this
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
