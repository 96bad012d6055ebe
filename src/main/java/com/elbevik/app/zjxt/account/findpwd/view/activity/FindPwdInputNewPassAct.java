/*
 * Handles the final step of password recovery: the user enters a new password, which is checked
 * locally and then sent with the carried FindPwdParams through the presenter's resetPassword.
 * After onPasswordReset, the screen logs in with the phone number and the new password. It then
 * reacts to the presenter's results by opening a user selector, name or phone verification, or the
 * main screen after finishing all activities. The password field controls button enablement and
 * the eye icon. The value captured in validateInput is reused by both the reset request and the
 * login request.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.findpwd.contract.ResetPasswordContract;
import com.elbevik.app.zjxt.account.findpwd.contract.ResetPasswordPresenter;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.view.activity.AuthPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.AuthTrueNameAct;
import com.elbevik.app.zjxt.account.login.view.activity.UserListSelectorAct;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;

import java.util.ArrayList;

/**
 * 利用验证码修改密码-输入新密码界面
 */
public class FindPwdInputNewPassAct extends BaseAppMVPActivity<ResetPasswordPresenter> implements ResetPasswordContract.ResetView {

    /**
     * Assigned by router injection in initVariables; it may stay null, which onLoginRequired
     * tolerates.
     */
    @Autowired
    MainService mainService;

    /**
     * 启动本界面
     */
    public static void start(Activity activity, FindPwdParams requestParams) {
        Intent intent = new Intent(activity, FindPwdInputNewPassAct.class);
        intent.putExtra(FindPwdByCheckCodeAct.EXTRA_REQUEST_PARAMS, requestParams);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_forgot_pwd_input_pass;
    }

    @BindView(R2.id.et_new_pass)
    ClearEditText etPass;
    @BindView(R2.id.btn_set_pwd)
    Button btnSetPwd;
    @BindView(R2.id.iv_psw_visable)
    ImageView ivPswVisable;
    @BindView(R2.id.tv_custom_qq)
    TextView tvCustomQq;
    @BindView(R2.id.tv_custom_num)
    TextView tvCustomNum;

    private FindPwdParams requestParams; // 找回密码请求参数
    /**
     * Whether the password is shown as plain text; it starts false and only the eye icon toggles
     * it.
     */
    private boolean passwordVisible;
    /**
     * Trimmed password captured by validateInput; onPasswordReset reads it later, so it holds the
     * value that passed validation.
     */
    private String password;

    public ResetPasswordPresenter newPresenter() {
        return new ResetPasswordPresenter(this, this);
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Router injection runs first to assign the Autowired mainService.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        // The params come from the extra written by start, and a missing extra shows an error
        // toast and closes the screen. The button state is set before this check because it only
        // reads the views.
        requestParams = (FindPwdParams) getIntent().getSerializableExtra(FindPwdByCheckCodeAct.EXTRA_REQUEST_PARAMS);
        updateButtonState();
        if (requestParams == null) {
            showMessage(ToastHelper.ToastType.ERROR2, "参数错误");
            finish();
            return;
        }
        // Source 1 hides both customer-contact entries, just as the code screen hides its
        // phone-call entry for the same source.
        if (requestParams.from == 1) {
            tvCustomQq.setVisibility(View.GONE);
            tvCustomNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The button state is recomputed on every edit, so enablement follows the trimmed length
        // as the user types.
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R2.id.iv_back, R2.id.iv_psw_visable, R2.id.btn_set_pwd})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        AppUtil.hideSoftInput(this, view);
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_psw_visable) {
            // Switches between masked and plain display and swaps the eye icon to match.
            if (passwordVisible) {
                passwordVisible = false;
                ivPswVisable.setImageResource(R.drawable.account_closeeye);
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordVisible = true;
                ivPswVisable.setImageResource(R.drawable.account_openeye);
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            etPass.setSelection(etPass.getText().length());
        } else if (view.getId() == R.id.btn_set_pwd) {
            // Only input that passes validateInput reaches submitNewPassword, which relies on
            // password having just been set.
            if (!validateInput()) {
                return;
            }
            submitNewPassword();
        }
    }

    @Override
    public void onPasswordReset() {
        LoginRequest request = new LoginRequest();
        // Maps source 0 to 0 and any other value to 1; for example, from = 2 gives 1. The mobile
        // number as username and the command "user" complete the login request with the new
        // password.
        request.from = requestParams.from == 0 ? 0 : 1;
        request.username = requestParams.mobile;
        request.password = password;
        request.cmd = "user";
        getPresenter().login(request);
    }

    @Override
    public void onUsersLoaded(LoginRequest request, ArrayList<UserInfo> userInfos) {
        UserListSelectorAct.startSelector(this, userInfos, request);
    }

    @Override
    public void onLoginRequired() {
        // Every activity in the stack is finished before the main screen opens, so Back cannot
        // return to the recovery pages.
        AppActivityStack.getInstance().finishAll();
        if (mainService != null) {
            mainService.openMainWithBundle((Context) this, (Bundle) null, -1);
        }
    }

    @Override
    public void checkMailNumber(UserInfo userInfo, LoginRequest request) {
        AuthTrueNameAct.start(this, userInfo, request);
    }

    @Override
    public void verifyUser(UserInfo userInfo, LoginRequest request) {
        AuthPhoneAct.start(this, userInfo, request);
    }

    @Override
    public void showErrorMessage(int errorCode, String message) {
        // Codes other than 1001, 1002 and 1003 are ignored; for 1002, an empty message falls back
        // to a generic login-error text.
        switch (errorCode) {
            case 1001: // 没有可用用户
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
                break;

            case 1002:
                message = TextUtils.isEmpty(message) ? getString(R.string.account_login_error) : message;
                showMessage(ToastHelper.ToastType.ERROR2, message);
                break;

            case 1003:
                //老师，不能登录
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                break;
        }
    }

    @Override
    public void showErrorCode(int code) {
        // Only 2002 shows a loading indicator; other codes do nothing here.
        switch (code) {
            case 2002: // 登录中
                showLoading(getString(R.string.account_login_loading));
                break;
        }
    }

    /**
     * 验证输入
     *
     * @return 是否通过本地验证
     */
    private boolean validateInput() {
        // The network check comes before the field is read, so when offline, password keeps its
        // previous value.
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            return false;
        }
        password = etPass.getText().toString().trim();
        if (StringUtils.isBlank(password)) {
            etPass.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_new_password));
            return false;
        }
        //密码为6-20位
        if (!(password.length() >= 6 && password.length() <= 20)) {
            etPass.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_password_rule));
            return false;
        }
        return true;
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // The validated password is written into the shared params object before the reset request
        // is sent.
        requestParams.pass = password;
        getPresenter().resetPassword(requestParams);
    }

    private void updateButtonState() {
        //设置按钮可点击
        if (etPass.getText().toString().trim().length() >= 6) {
            btnSetPwd.setEnabled(true);
        } else {
            btnSetPwd.setEnabled(false);
        }
        // The eye icon is hidden while the field is blank and shown once it holds any non-space
        // text.
        if (StringUtils.isBlank(etPass.getText().toString().trim())) {
            ivPswVisable.setVisibility(View.GONE);
        } else {
            ivPswVisable.setVisibility(View.VISIBLE);
        }
    }
}
