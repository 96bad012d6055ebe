/*
 * Takes a phone number while binding a third-party platform account and chooses the next screen.
 * The login button is enabled only while the formatted field holds exactly 13 characters. A tap
 * checks the network, strips spaces, validates the number and calls the presenter's onSelectClass.
 * Presenter callbacks route the flow: refresh opens KLXTLoginCheckCodeAct, error -4 opens
 * RegisterCheckCodeAct, and other errors and known status codes become toasts. platformInfo is
 * forwarded unchanged to either next screen.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.presenter.BindUserPresenter;
import com.elbevik.app.zjxt.account.login.presenter.ClassListContract;
import com.elbevik.app.zjxt.account.register.view.activity.RegisterCheckCodeAct;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;

import java.util.ArrayList;

public class BindThirdPlatformInputPhoneAct extends BaseAppMVPActivity<BindUserPresenter> implements ClassListContract.ClassListView {

    @BindView(R.id.et_login_phone)
    FormattedEditText etPhone;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Space-free number set by validatePhone; refresh and showError pass it to the next screen.
     */
    private String phone;
    /**
     * Read from the "mPlatInfo" extra in buildPresenter.
     */
    private PlatInfo platformInfo;

    @Override
    public BindUserPresenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Activity activity, PlatInfo platInfo) {
        Intent intent = new Intent(activity, BindThirdPlatformInputPhoneAct.class);
        // This key must match the one read in buildPresenter.
        intent.putExtra("mPlatInfo", platInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_bind_input_phone;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // Starts disabled; only the text watcher enables it.
        btnLogin.setEnabled(false);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.hiddenRightCtv();
        titleBar.hiddenTitleCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {//left
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {//right

            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is taken on the displayed text, which can include the spaces that
                // validatePhone later strips; any other length disables the button.
                if (s.length() == 13) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 监听button onclick方法。
     *
     * @param view 当前按下button
     */
    @OnClick({R.id.btn_login})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The keyboard is hidden before any check, so it closes even when validation fails.
        AppUtil.hideSoftInput(this, view);
        if (view.getId() == R.id.btn_login) {
            // With no network, no validation or request happens.
            if (!isNetworkAvailable()) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
                return;
            }
            if (validatePhone()) {
                getPresenter().onSelectClass(phone);
            }
        }
    }

    private boolean validatePhone() {
        // Blankness is tested on the trimmed text before internal spaces are removed.
        phone = etPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            etPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone));
            return false;
        }
        // For example, "123 4567 8901" becomes "12345678901" before the format check.
        phone = phone.replaceAll(" ", "");
        if (!StringUtils.isRegexMatch2(phone)) {
            etPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_mobile_error));
            return false;
        }
        return true;
    }

    public BindUserPresenter buildPresenter() {
        platformInfo = (PlatInfo) getIntent().getSerializableExtra("mPlatInfo");
        return new BindUserPresenter(this, this);
    }

    @Override
    public void refresh() {
        // Continues to the code-check screen with the validated phone and the platform info.
        KLXTLoginCheckCodeAct.start(this, phone, platformInfo);
    }

    @Override
    public void showError(int errorCode, String desc) {
        // Error code -4 leads to the registration code screen instead of a toast.
        if (errorCode == -4) {
            RegisterCheckCodeAct.start(this, phone, platformInfo);
        } else {
            // An empty desc falls back to the generic phone-check error text.
            showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(desc) ? getString(R.string.account_check_phone_error) : desc);
        }
    }

    @Override
    public void showStatus(int status) {
        // Only 1001, 1002 and 1003 show a message; any other status is ignored.
        switch (status) {
            case 1001:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
                break;
            case 1002:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_login_error));
                break;
            case 1003:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int status) {
        // Only status 2002 shows the loading indicator, with a login-specific text.
        if (status == 2002) {
            showLoading(getString(R.string.account_login_loading));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUsers(ArrayList<UserInfo> userInfo) {

    }

    @Override
    public void showUserLogin(UserInfo userInfo, LoginRequest loginRequestParams) {

    }

}
