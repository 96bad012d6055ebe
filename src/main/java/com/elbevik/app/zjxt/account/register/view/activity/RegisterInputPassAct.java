/*
 * Third step of sign-up: takes the RegistParams holding the verified phone, plus platInfo, and
 * lets the user enter a password and show or hide it. On a valid password it stores the password
 * in the params and opens SelectGradeAct with both. updateButtonState keeps the set-password
 * button and eye icon in step with the text on each change. The full rule of 6 to 20 trimmed
 * characters is applied only when the button is pressed, and passwordVisible tracks the eye state
 * between taps.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.view.activity.SelectGradeAct;
import com.elbevik.app.zjxt.account.register.model.RegistParams;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.router.RouterInjector;

/**
 * 描    述：注册 输入密码
 */
public class RegisterInputPassAct extends BaseAppActivity {
    @BindView(R.id.et_new_pass)
    ClearEditText etPass;
    @BindView(R.id.iv_psw_visable)
    ImageView ivPswVisable;
    @BindView(R.id.btn_set_pwd)
    Button btnSetPwd;

    /**
     * Intent key for the params; platInfo shares the "mPlatInfo" key with the previous screen.
     */
    private static final String EXTRA_REGIST_REQUEST_PARAMS = "extra_regist_request_params";
    private RegistParams registRequestParams;
    private PlatInfo platInfo;
    private boolean passwordVisible;
    /**
     * Set by checkPassword and read right after it returns true.
     */
    private String password;

    public static void start(Activity activity, RegistParams registRequestParams, PlatInfo platInfo) {
        Intent intent = new Intent(activity, RegisterInputPassAct.class);
        intent.putExtra(EXTRA_REGIST_REQUEST_PARAMS, registRequestParams);
        intent.putExtra("mPlatInfo", platInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_set_psw;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Injection runs before the base setup.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        registRequestParams = (RegistParams) getIntent().getSerializableExtra(EXTRA_REGIST_REQUEST_PARAMS);
        platInfo = (PlatInfo) getIntent().getSerializableExtra("mPlatInfo");
        // Called once here so the button starts disabled and the eye starts hidden while the field
        // is empty, before the text listener exists.
        updateButtonState();
        // Without params the screen has nowhere to store the password, so it reports the error and
        // closes.
        if (registRequestParams == null) {
            showMessage(ToastHelper.ToastType.ERROR2, "[userInfo]参数错误");
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_psw_visable, R.id.btn_set_pwd})
    public void onClick(View view) {
        if (ClickUtils.isFastClick())
            return;
        AppUtil.hideSoftInput(this, view);
        if (view.getId() == R.id.iv_back) {//返回
            finish();
        } else if (view.getId() == R.id.iv_psw_visable) {// 切换密码可视
            // Each tap flips passwordVisible and swaps both the icon and the field's
            // transformation: HideReturnsTransformationMethod shows the characters, and
            // PasswordTransformationMethod masks them.
            if (passwordVisible) {
                passwordVisible = false;
                ivPswVisable.setImageResource(R.drawable.account_closeeye);
                etPass.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            } else {
                passwordVisible = true;
                ivPswVisable.setImageResource(R.drawable.account_openeye);
                etPass.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            }
            // Changing the transformation moves the cursor, so it is put back at the end of the
            // text.
            etPass.setSelection(etPass.getText().length());
        } else if (view.getId() == R.id.btn_set_pwd) {// 设置密码
            // The password is written into the params only after checkPassword passes, and the
            // same params object, now holding phone and password, goes to SelectGradeAct.
            if (checkPassword()) {
                registRequestParams.pass = password;
                SelectGradeAct.startWithRegistInfo(this, registRequestParams, platInfo);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit so the button and eye icon follow the current text.
                updateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检查密码
     */
    private boolean checkPassword() {
        // The network is checked first, so when offline no input error is shown.
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            return false;
        } else {
            // The password is stored trimmed, so leading and trailing spaces never become part of
            // it.
            password = etPass.getText().toString().trim();
            if (StringUtils.isBlank(password)) {
                etPass.requestFocus();
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_new_password));
            } else if (password.length() < 6 || password.length() > 20) {
                etPass.requestFocus();
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_password_rule));
            } else {
                return true;
            }
            // Both input errors fall through to false after focusing the field.
            return false;
        }
    }


    /**
     * 更新设置密码按钮状态
     */
    private void updateButtonState() {
        // The button uses the raw length, not the trimmed one: "  abcd" has six characters and
        // enables it, but checkPassword trims it to four and shows the rule message.
        if (etPass.getText().length() >= 6) {
            btnSetPwd.setEnabled(true);
        } else {
            btnSetPwd.setEnabled(false);
        }

        // The eye appears only once the text has a non-blank character, so there is nothing to
        // toggle on an empty field.
        if (!StringUtils.isBlank(etPass.getText().toString())) {
            ivPswVisable.setVisibility(View.VISIBLE);
        } else {
            ivPswVisable.setVisibility(View.GONE);
        }
    }
}
