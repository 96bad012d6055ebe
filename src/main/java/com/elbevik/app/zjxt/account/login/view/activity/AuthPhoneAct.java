/*
 * Collects and verifies a phone number for an existing user, or lets the user skip that step.
 * start packs a UserInfo and a LoginRequest into the intent. buildPresenter, called from
 * createPresenter, reads them back; initVariables closes the screen when no user arrived. Edits to
 * either field re-run updateNextButton. Taps are routed to the presenter to send or check an SMS
 * code. showCode locks the send label and starts a 60-second CountDownTimerHelper that rewrites
 * the label each second and then restores it. Skip and showVerifySuccess post a LoginResult
 * carrying both intent objects on RxBus event 17.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.account.login.presenter.VerifyCodeContract;
import com.elbevik.app.zjxt.account.login.presenter.VerifyCodePresenter;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;

import java.lang.ref.WeakReference;

public class AuthPhoneAct extends BaseAppMVPActivity<VerifyCodePresenter> implements VerifyCodeContract.View2 {

    /**
     * Intent keys shared by start and buildPresenter; if the two sides disagree, the extras read
     * back as null and the screen finishes itself.
     */
    private static final String EXTRA_USER_INFO = "extra_userInfo";
    private static final String EXTRA_LOGIN_REQUEST_PARAMS = "extra_loginrequest_params";

    @BindView(R.id.tv_phone_auth)
    TextView tvPhoneAuth;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_send_code)
    TextView sendCode;
    @BindView(R.id.et_account_phone)
    ClearEditText etAccountPhone;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_next)
    Button btnNext;


    /**
     * Timer started by showCode; onDestroy cancels it so no tick is delivered after the screen is
     * gone.
     */
    private CountDownTimerHelper countDownTimer;

    /**
     * Filled by checkInput with the trimmed field text; both click branches read it only after
     * checkInput returned true, so it matches what was just validated.
     */
    private String phone;
    private UserInfo userInfo;
    private LoginRequest loginRequestParams;

    /**
     * Delegating to buildPresenter also fills userInfo and loginRequestParams from the intent, so
     * the presenter and the intent data are set up in the same call.
     */
    @Override
    public VerifyCodePresenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Context context, UserInfo userInfo, LoginRequest loginRequestParams) {
        Intent intent = new Intent(context, AuthPhoneAct.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_LOGIN_REQUEST_PARAMS, loginRequestParams);
        // NEW_TASK allows start to be called with a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.account_act_regist_send_code;
    }

    public VerifyCodePresenter buildPresenter() {
        // A missing or absent extra yields null here; for userInfo that makes initVariables finish
        // the screen.
        userInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        loginRequestParams = (LoginRequest) getIntent().getSerializableExtra(EXTRA_LOGIN_REQUEST_PARAMS);
        return new VerifyCodePresenter(this, this);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.account_phone_auth_text));
        titleBar.setRightText(getString(R.string.account_skip_text));
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {//left
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                AppUtil.hideSoftInput(AuthPhoneAct.this, etCode);
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {//right
                // Skip sends the same success event as a verified code, without checking any code.
                AppUtil.hideSoftInput(AuthPhoneAct.this, etCode);
                showVerifySuccess();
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
        tvTip.setVisibility(View.GONE);
        tvPhoneAuth.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.account_finish_auth_phone));
        // Without a user, both click branches would fail on userInfo.getUserId(), so the screen
        // closes; the return also skips updateNextButton.
        if (userInfo == null) {
            finish();
            return;
        }
        updateNextButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Both watchers call updateNextButton on every edit, so the button state always reflects
        // the current text of both fields.
        etAccountPhone.addTextChangedListener(new TextWatcher() {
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
        etCode.addTextChangedListener(new TextWatcher() {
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
    @OnClick({R.id.tv_send_code, R.id.btn_next})
    public void onClick(View view) {
        // Drops rapid repeat taps on top of the debouncing listener installed by the binding
        // class.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_next) {
            // checkInput runs first: it needs the network, fills phone and validates it, and only
            // then is the code read.
            if (checkInput()) {
                String verifyCode = etCode.getText().toString().trim();
                // For example, a code of "  " trims to "" and is rejected here with a toast, even
                // though the next button would normally be disabled for it.
                if (StringUtils.isBlank(verifyCode)) {
                    etCode.requestFocus();
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_verify_code));
                    return;
                }
                getPresenter().checkVerifyCode(userInfo.getUserId(), phone, verifyCode);
            }
        } else if (id == R.id.tv_send_code && checkInput()) {
            getPresenter().sendVerifyCode(userInfo.getUserId(), phone);
        }
    }

    @Override
    public void showCode(String tel) {
        // The label starts at 60 seconds, matching the 60-second timer in startCountDown that ticks
        // every second before the reset.
        sendCode.setText(String.format(getString(R.string.account_resend_time_out), 60));
        // Greyed and unclickable, so no second send request can be made while the countdown runs.
        sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        sendCode.setClickable(false);
        startCountDown();
    }

    @Override
    public void showVerifySuccess() {
        // The result carries the user and the original login request, so the subscriber to event
        // 17 receives both together.
        LoginResult result = new LoginResult();
        result.code = 3003;
        result.userInfo = userInfo;
        result.request = loginRequestParams;
        RxBus.getInstance().post(17, result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make this safe when no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown() {
        // The arguments are 60000 ms in total with a 1000 ms interval, so onTick fires about once
        // a second before onFinish.
        countDownTimer = new CountDownTimerHelper(this, 60000L, 1000L);
        countDownTimer.start();
    }

    private void updateCountDown(long time) {
        if (sendCode != null) {
            // Whole seconds come from integer division of the remaining milliseconds; for example,
            // 59400 ms shows 59 and 999 ms shows 0.
            sendCode.setText(String.format(getString(R.string.account_resend_time_out), (time / 1000)));
        }
    }

    private void resetSendCodeButton() {
        // sendCode is null once the bindings are cleared, so a late timer callback does nothing.
        if (sendCode != null) {
            sendCode.setClickable(true);
            sendCode.setText(getString(R.string.account_resend_sms));
            sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_tab_selected_color));
            // The timer is cancelled only while the screen is still active; onDestroy handles
            // cancellation on teardown.
            if (!isFinishing() && countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Checks the network, then blankness, then the StringUtils.isRegexMatch2 format check. Each
     * failure shows a toast and returns false, and the two phone failures also move focus to the
     * phone field. On success it leaves the trimmed number in phone.
     */
    private boolean checkInput() {
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            return false;
        }
        phone = etAccountPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            etAccountPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone));
            return false;
        }
        if (!StringUtils.isRegexMatch2(phone)) {
            etAccountPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_num_error));
            return false;
        }
        return true;
    }

    private void updateNextButton() {
        // The button is enabled only when both trimmed fields are non-blank; a single space in
        // either field keeps it disabled.
        if (StringUtils.isBlank(etAccountPhone.getText().toString().trim()) || StringUtils.isBlank(etCode.getText().toString().trim())) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }


    /**
     * Static class that holds the activity only through a WeakReference, so a running timer does
     * not keep it alive. Ticks and the finish callback are dropped once the activity is collected
     * or finishing.
     */
    private static class CountDownTimerHelper extends CountDownTimer {
        WeakReference<AuthPhoneAct> activityRef;

        public CountDownTimerHelper(AuthPhoneAct activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long time) {
            AuthPhoneAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.updateCountDown(time);
            }
        }

        @Override
        public void onFinish() {
            AuthPhoneAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.resetSendCodeButton();
            }
        }
    }

}
