/*
 * Collects the phone number for password recovery, asks the presenter to send a verification code,
 * and then opens the code-check screen. The FindPwdParams from the launch Intent is read when the
 * presenter is created and is used to prefill the field. It is then changed in place: the cleaned
 * number goes into mobile before the send, and the returned code goes into verfyCode before the
 * params are forwarded. Next is enabled only while the trimmed text is exactly 13 characters long.
 * A click still rechecks the network, blankness and the pattern before anything is sent.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.findpwd.contract.SendCodeContract;
import com.elbevik.app.zjxt.account.findpwd.contract.SendCodePresenterImpl;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.router.RouterInjector;

/**
 * @description 忘记密码，输入要找回的手机号码
 */
public class FindPwdInputPhoneAct extends BaseAppMVPActivity<SendCodePresenterImpl> implements SendCodeContract.SendCodeView {
    /**
     * Intent key for the serialized FindPwdParams; the two account-list screens reuse it for their
     * own params extra.
     */
    public static final String EXTRA_REQUEST_PARAMS = "extra_findpwd_request_params";

    @BindView(R.id.et_account_phone)
    FormattedEditText etPhone;
    @BindView(R.id.btn_next) Button btnNext;
    @BindView(R.id.tv_find_pass) TextView tvPass;
    @BindView(R.id.tv_find_pwd_tip) TextView tvPwdTip;

    @BindView(R.id.tv_custom_qq) TextView tvCustomQq;
    @BindView(R.id.tv_custom_num) TextView tvCustomNum;

    /**
     * Holds the mobile value from the params until the first valid click, then the field text with
     * every space removed.
     */
    private String phone;
    /**
     * One shared request object that is filled step by step and handed to each following screen.
     */
    private FindPwdParams requestParams;

    @Override
    public SendCodePresenterImpl createPresenter() {
        return newPresenter();
    }

    /**
     *
     * @param activity 启动该界面的Activity
     * @param params  找回密码的请求参数
     */
    public static void start(Activity activity, FindPwdParams params){
        Intent intent = new Intent(activity, FindPwdInputPhoneAct.class);
        intent.putExtra(EXTRA_REQUEST_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_forgot_pwd_input_phone;
    }

    public SendCodePresenterImpl
    newPresenter() {
        // requestParams is assigned here as a side effect, so the null check in initVariables sees
        // a value only if this has run before it.
        requestParams = (FindPwdParams) getIntent().getSerializableExtra(EXTRA_REQUEST_PARAMS);
        return new SendCodePresenterImpl(this, this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        // Without params there is nothing to recover, so the screen closes before any field is
        // touched.
        if (requestParams == null) {
            finish();
            return;
        }

        phone = requestParams.mobile;
        // Only a non-blank mobile is prefilled; a null or whitespace-only value leaves the field
        // as laid out.
        if(!StringUtils.isBlank(phone)){
            etPhone.setText(phone);
        }

        tvPass.setText(getString(R.string.account_find_passworld));
        tvPwdTip.setText(getString(R.string.account_find_pwd_by_phone));

        // Sets the starting enabled state from whatever text the field holds after the prefill.
        updateNextButton();
        // When from equals 1 both contact lines are hidden; any other value leaves them visible as
        // laid out.
        boolean isVisual = requestParams.from == 1;
        if (isVisual) {
            tvCustomQq.setVisibility(View.GONE);
            tvCustomNum.setVisibility(View.GONE);
        }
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
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.iv_back})
    public void onClick(View view){
        // Taps inside the ClickUtils window are dropped, so one burst of taps cannot send two code
        // requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_next) {
            if(!validateInput()){
                return;
            }

            // Stores the space-free number and empties verfyCode, so a code from an earlier
            // attempt is not carried forward if sending fails.
            requestParams.mobile = phone;
            requestParams.verfyCode = "";
            getPresenter().sendCode(requestParams);
        } else if (id == R.id.iv_back) {
            AppUtil.hideSoftInput(this, etPhone);
            finish();
        }
    }

    @Override
    public void showSendResult(String verfyCode) {
        // The code from the presenter is placed on the shared params so the check screen receives
        // it with the mobile set above.
        requestParams.verfyCode = verfyCode;
        navigateToCheckCode();
    }

    @Override
    public void onSessionExpired() {
        //会话失效时也直接进入验证码界面
        navigateToCheckCode();
    }

    /**
     * 跳转到检查验证码的地方
     */
    private void navigateToCheckCode() {
        // Forwards requestParams as it stands, with mobile and verfyCode as set by onClick and
        // showSendResult.
        FindPwdByCheckCodeAct.start(this, requestParams);
    }

    private void updateNextButton(){
        // Only the ends are trimmed, so inner spaces count toward the length: 13 characters
        // enables Next, while 12 or 14 disables it.
        int phoneLength = etPhone.getText().toString().trim().length();
        if(phoneLength == 13){
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Returns true only when the network is up and the trimmed text is non-blank and, with every
     * space removed, passes StringUtils.isRegexMatch2. Each failure shows an error toast and
     * returns false, and the two field failures also move focus to the field.
     */
    private boolean validateInput(){
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            return false;
        }

        phone = etPhone.getText().toString().trim();

        if (StringUtils.isBlank(phone)) {
            etPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }

        //把空格替换成空字符
        phone = phone.replaceAll(" ", "");
        // replaceAll treats " " as a regex, but that pattern matches only literal spaces, so inner
        // tabs or other whitespace stay in the string that is checked.
        if (!StringUtils.isRegexMatch2(phone)) {
            etPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_num_error));
            return false;
        }

        return true;
    }

}
