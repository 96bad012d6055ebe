/*
 * Asks for the user's real name and submits it. start launches the screen for a result and passes
 * a UserInfo and a LoginRequest; buildPresenter reads them back. The next button is enabled only
 * while the trimmed name is non-blank. A tap checks that the name has 1 to 5 characters, stores it
 * on userInfo and hands the user to the presenter. onSubmitSuccess then posts the same userInfo
 * and request on RxBus event 18. showMessage replaces an empty message with a generic failure
 * text.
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

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.account.login.presenter.UserInfoContract;
import com.elbevik.app.zjxt.account.login.presenter.UserInfoPresenter;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;

public class AuthTrueNameAct extends BaseAppMVPActivity<UserInfoPresenter> implements UserInfoContract.UserInfoView {

    /**
     * Intent keys that start and buildPresenter must share.
     */
    private static final String EXTRA_USER_INFO = "extra_userInfo";
    private static final String EXTRA_PARAMS = "extra_params";

    @BindView(R.id.et_true_name)
    ClearEditText etTrueName;
    @BindView(R.id.btn_next)
    Button btnNext;

    private LoginRequest params;
    private UserInfo userInfo;

    @Override
    public UserInfoPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * params must be non-null, because its from field is used as the request code.
     */
    public static void start(Activity activity, UserInfo userInfo, LoginRequest params) {
        Intent intent = new Intent(activity, AuthTrueNameAct.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, params.from);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.account_act_regist_second_input_name;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // The title and right actions are hidden, so back is the only title-bar action.
        titleBar.hiddenTitleCtv();
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {// left
                AppUtil.hideSoftInput(AuthTrueNameAct.this, etTrueName);
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {// right

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        btnNext.setText(getString(R.string.common_complete_text));
        // onClick calls setTrueName on userInfo, so without it the screen closes; the return skips
        // updateNextButton.
        if (userInfo == null) {
            finish();
            return;
        }
        updateNextButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each edit recomputes whether the next button may be pressed.
        etTrueName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 监听button onclick方法。
     *
     * @param view 当前按下button
     */
    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        // Rapid repeat taps are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btn_next) {
            String trueName = etTrueName.getText().toString().trim();
            if (TextUtils.isEmpty(trueName)) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_true_name));
                return;
            }
            // The length is measured in UTF-16 chars after trimming; for example, "ABCDEF" (6) is
            // rejected and "ABCDE" (5) passes.
            if(trueName.length() > 5) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_true_name_max_length));
                return;
            }
            // Mutates the intent's UserInfo in place, so the object posted in onSubmitSuccess
            // carries the new name.
            userInfo.setTrueName(trueName);
            getPresenter().onUserSelected(userInfo);
        }
    }

    public UserInfoPresenter buildPresenter() {
        userInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        params = (LoginRequest) getIntent().getSerializableExtra(EXTRA_PARAMS);
        return new UserInfoPresenter(this, this);
    }

    /**
     * A public wrapper over isFinishing for callers outside the activity.
     */
    public boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    public void onSubmitSuccess() {
        LoginResult result = new LoginResult();
        result.request = params;
        result.userInfo = userInfo;
        RxBus.getInstance().post(18, result);
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message falls back to the generic submit-failure string.
        showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(message) ? getString(R.string.common_submit_data_failure) : message);
    }

    private void updateNextButton() {
        // Blank after trimming, for example "   ", keeps the button disabled.
        if (StringUtils.isBlank(etTrueName.getText().toString().trim())) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }
}
