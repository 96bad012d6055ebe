/*
 * Username-and-password login screen opened with a LoginRequest extra. createLoginPresenter reads
 * that request and initVariables closes the screen if it is missing. Text watchers on both fields
 * swap their icons and enable the login button; the button or the keyboard's Done action validates
 * the input, copies it into the request and calls the presenter's login. The presenter answers
 * through the View2 callbacks, which open the main screen, open an account picker, toast error
 * codes or show the loading dialog.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.findpwd.view.activity.FindPwdInputPhoneAct;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.presenter.LoginPresenter;
import com.elbevik.app.zjxt.account.login.presenter.UserSelectContract;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;

import java.util.ArrayList;

public class SSTLoginAct extends BaseAppMVPActivity<LoginPresenter> implements UserSelectContract.View2 {

    /**
     * Filled by RouterInjector.inject in initVariables; navigateToMain opens nothing when it is
     * null.
     */
    @Autowired
    public MainService mainService;

    private static final String EXTRA_LOGIN_PARAMS = "extra_login_request_params";

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.ll_fast_login)
    LinearLayout llFastLogin;
    @BindView(R.id.ll_login_fast_group)
    LinearLayout llFastLoginGroup;
    @BindView(R.id.btn_regist)
    TextView tvRegist;

    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Set only by validateInput and read by login, so login must always follow a successful
     * validateInput.
     */
    private String username;
    private String password;

    /**
     * Shared request object from the intent; login overwrites its cmd, username and password
     * before each call.
     */
    private LoginRequest loginParams;

    public static void start(Activity activity, LoginRequest loginParams) {
        Intent intent = new Intent(activity, SSTLoginAct.class);
        intent.putExtra(EXTRA_LOGIN_PARAMS, loginParams);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.account_act_login;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);

        // titleBar is replaced with the view R.id.titlebar after the base setup has run, so the
        // settings below apply to that view.
        titleBar = (BGATitleBar) findViewById(R.id.titlebar);
        titleBar.hiddenTitleCtv();
        titleBar.hiddenRightCtv();
        titleBar.showLeftCtv();

        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {//左边按钮
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                AppUtil.hideSoftInput(SSTLoginAct.this, etUsername);
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    public LoginPresenter createPresenter() {

        return createLoginPresenter();
    }

    public LoginPresenter createLoginPresenter() {

        // Null when the extra is missing; initVariables checks for this and closes the screen.
        loginParams = (LoginRequest) getIntent().getSerializableExtra(EXTRA_LOGIN_PARAMS);
        LoginPresenter presenter = new LoginPresenter(this, this);

        return presenter;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);

        // Returning here skips icon, button and fast-login setup, because the screen is closing.
        if (null == loginParams) {
            finish();
            return;
        }

        ivIcon.setImageResource(R.drawable.account_sst_login);
        updateLoginButton();
        hideFastLogin();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Done on the password field runs the same validation and login as the button but skips
        // the network check. It returns true to consume the action; other actions return false so
        // the default handling runs.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtil.hideSoftInput(SSTLoginAct.this, v);
                    if (validateInput()) {
                        login();
                    }
                    return true;
                }
                return false;
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both watchers pick the "on" icon for non-blank trimmed text and recompute the
                // button state on every change.
                if (!StringUtils.isBlank(etPassword.getText().toString().trim())) {
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_passwordon, 0, 0, 0);
                } else {
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_password, 0, 0, 0);
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!StringUtils.isBlank(etUsername.getText().toString().trim())) {
                    etUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_useron, 0, 0, 0);
                } else {
                    etUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_user, 0, 0, 0);
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed even when the screen is destroyed mid-request.
        super.onDestroy();
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_login, R.id.btn_forgot_pwd})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_login) {
            AppUtil.hideSoftInput(this, view);
            // Offline taps stop before validation, so no field-level error is shown.
            if (!isNetworkAvailable()) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
                return;
            }
            if (validateInput()) {
                login();
            }
        } else if (viewId == R.id.btn_forgot_pwd) {
            AppUtil.hideSoftInput(this, view);
            // The trimmed username, possibly empty, is passed on as the mobile for password
            // recovery.
            navigateToFindPwd(etUsername.getText().toString().trim());
        }
    }

    @Override
    public void navigateToFindPwd(String mobile) {
        FindPwdParams params = new FindPwdParams();
        params.mobile = mobile;
        // The recovery flow is tagged with from = 1.
        params.from = 1;
        FindPwdInputPhoneAct.start(this, params);
    }

    @Override
    public void navigateToUserSelector(LoginRequest loginRequest, ArrayList<UserInfo> userList) {
        UserListSelectorAct.startSelector(this, userList, loginRequest);
    }


    @Override
    public void navigateToMain() {
        // The stack is cleared first, so back cannot return to login; if mainService is null, no
        // main screen is opened afterwards.
        AppActivityStack.getInstance().finishAll();

        if (mainService != null) {
            mainService.openMainWithBundle(this, null, -1);
        }
    }

    @Override
    public void showError(int cmd, String msg) {
        // 1001 and 1003 always use fixed strings. 1002 prefers the server's msg and falls back to
        // the default text when msg is null or empty. Other codes show nothing.
        switch (cmd) {
            case 1001:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
                break;
            case 1002:
                showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(msg) ? getString(R.string.account_login_error) : msg);
                break;
            case 1003:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                break;
        }
    }

    @Override
    public void showProgress(int show) {//2002代表显示登陆的dialog
        // Only 2002 shows the dialog; dismissal happens in onDestroy.
        if (show == 2002) {
            final String msg = getString(R.string.account_login_loading);
            showLoading(msg);
        }
    }

    private void login() {
        // cmd is set to "user", and the values come from the fields captured by the last
        // validateInput.
        loginParams.cmd = "user";
        loginParams.username = username;
        loginParams.password = password;
        getPresenter().login(loginParams);
    }

    private void hideFastLogin() {
        // All fast-login and register views are hidden on this screen.
        llFastLogin.setVisibility(View.GONE);
        llFastLoginGroup.setVisibility(View.GONE);
        tvRegist.setVisibility(View.GONE);
    }

    private boolean validateInput() {
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // Checks run in order (blank username, blank password, then length) and all share one
        // message. A password of length 6 to 20 passes: "12345" fails and "123456" passes.
        if (StringUtils.isBlank(username)) {
            etUsername.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }
        if (StringUtils.isBlank(password)) {
            etPassword.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }

        if (password.length() < 6 || password.length() > 20) {
            etPassword.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }

        return true;
    }

    private void updateLoginButton() {
        // The button needs a non-blank username and at least 6 trimmed password characters but has
        // no upper limit. A 21-character password enables it, yet validateInput then rejects it.
        if (StringUtils.isBlank(etUsername.getText().toString().trim()) || etPassword.getText().toString().trim().length() < 6) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

}
