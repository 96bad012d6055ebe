/*
 * Second step of sign-up: requests an SMS code for the phone number passed in, shows a 60-second
 * resend countdown, and verifies the code automatically once six characters are typed. Requests go
 * out through RegistCodePresenter (sendSmsCode, verifySmsCode), and results come back through
 * onCodeReceived and onVerifySuccess. On success the phone is handed, with platInfo, to
 * RegisterInputPassAct. The steps share two pieces of state: phone, read from the launching intent
 * when the presenter is built, and the countdown subscription, which onDestroy disposes.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.register.model.RegistParams;
import com.elbevik.app.zjxt.account.register.presenter.RegistCodePresenter;
import com.elbevik.app.zjxt.account.register.presenter.RegistContract;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 描    述：注册 验证码
 */
public class RegisterCheckCodeAct extends BaseAppMVPActivity<RegistCodePresenter> implements
        RegistContract.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadCenterTitle;
    @BindView(R.id.et_code)
    EditText etCcode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Intent key for the phone number; platInfo travels under the literal key "mPlatInfo", which
     * start and initPresenter must keep in step.
     */
    private static final String EXTRA_PHONE = "extra_phone";
    private String phone;
    private PlatInfo platInfo;
    /**
     * Handle of the running countdown, kept so onDestroy can stop its ticks after the screen is
     * gone.
     */
    private Disposable countDownDisposable;

    @Override
    public RegistCodePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Puts phone and platInfo into the intent; they are read back in initPresenter, not in
     * initVariables.
     */
    public static void start(Activity activity, String phone, PlatInfo platInfo) {
        Intent intent = new Intent(activity, RegisterCheckCodeAct.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra("mPlatInfo", platInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // The watcher is attached before the first send, so later edits pass through it, including
        // the clear in onCodeReceived; empty text never reaches six characters and does not
        // trigger verification.
        bindCodeWatcher();
        tvTip.setText(getString(R.string.account_register_input_code_text));
        // A code is requested as soon as the screen sets up, without waiting for a tap.
        sendCode();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_login_check_code;
    }

    @OnClick({R.id.iv_back, R.id.tv_send_code, R.id.tv_call_phone})
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are ignored before any branch runs.
        if (ClickUtils.isFastClick())
            return;
        AppUtil.hideSoftInput(this, view);
        if (view.getId() == R.id.iv_back) {// 返回
            finish();
        } else if (view.getId() == R.id.tv_send_code) {// 发送验证码
            sendCode();
        } else if (view.getId() == R.id.tv_call_phone) {//呼叫客服
            AppUtil.callPhone(this, "4001234567");//联系客服
        }
    }

    private void sendCode() {
        // Offline, only an error toast is shown: no request is made, and no countdown starts,
        // because the countdown only begins in onCodeReceived.
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
        } else
            getPresenter().sendSmsCode(phone);
    }

    @Override
    public void onCodeReceived(String msg) {
        showTip(msg);
        // The countdown starts only after the presenter reports a sent code, and it disables the
        // resend view for the next 60 seconds.
        startCountDown();
        tvHeadCenterTitle.setText(String.format(getString(R.string.account_login_input_code_Phone), phone));
        // Digits typed for an earlier code are removed; the resulting empty text does not trigger
        // verification.
        clearCodeInput();
    }

    private void clearCodeInput() {
        etCcode.setText("");
    }

    @Override
    public void onVerifySuccess() {
        // Only the phone is set here; RegisterInputPassAct adds the password before passing the
        // params on.
        RegistParams registParams = new RegistParams();
        registParams.phone = phone;
        RegisterInputPassAct.start(this, registParams, platInfo);
    }

    /**
     * Besides building the presenter, this reads phone and platInfo from the intent, so those
     * fields are set only once createPresenter has run.
     */
    public RegistCodePresenter initPresenter() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        platInfo = (PlatInfo) getIntent().getSerializableExtra("mPlatInfo");
        return new RegistCodePresenter(this,
                this);
    }

    /**
     * 绑定验证码输入监听
     */
    private void bindCodeWatcher() {
        etCcode.addTextChangedListener(new CodeTextWatcher(this));
    }

    @SuppressLint("CheckResult")
    private void startCountDown() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once and then one
        // per second, so the label runs from 60 down to 0; for example, tick 15 shows 45.
        // Completion follows the tick that shows 0, about 60 seconds in.
        countDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        updateCountDown((Long) o);
                    }

                    public void updateCountDown(Long aLong)
                            throws Exception {
                        // tvSendCode is nulled by the binding's unbind, so a late tick must check
                        // it before touching the view.
                        if (tvSendCode != null) {
                            tvSendCode.setText(getString(R.string.account_code_down_time, String.valueOf(60 - aLong)));
                            // Making the view unclickable blocks resend until the completion
                            // callback restores it.
                            tvSendCode.setClickable(false);
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        if (tvSendCode != null) {
                            tvSendCode.setText(getString(R.string.account_reget_sms_code));
                            // Clickable again, so a tap can send a new code, which restarts the
                            // countdown when it arrives.
                            tvSendCode.setClickable(true);
                        }
                    }
                }).subscribe();
    }

    /**
     * 显示提示
     */
    private void showTip(String msg) {
        // Outside debug mode the presenter's message is not shown at all.
        if (CommonConstants.isDebugMode()/*测试模式*/) {
            showMessage(ToastHelper.ToastType.TEXT, msg);
        }
    }

    /**
     * 验证短信验证码
     */
    private void verifyCode() {
        // Input is trimmed first; six spaces pass the watcher's length check but end up blank
        // here, so only the error toast shows.
        String code = etCcode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_code));
            return;
        }

        // The result comes back through onVerifySuccess.
        getPresenter().verifySmsCode(phone, code);
    }

    /**
     * Static nested class that holds the activity through a WeakReference, so the watcher attached
     * to the EditText keeps no strong reference to the activity.
     */
    static class CodeTextWatcher implements TextWatcher {

        private WeakReference<RegisterCheckCodeAct> activityRef;


        CodeTextWatcher(RegisterCheckCodeAct activity) {
            activityRef = new WeakReference<>(activity);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            RegisterCheckCodeAct activity = activityRef.get();
            // No verification runs once the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                // Verification fires each time the length becomes exactly 6; a seventh character,
                // or pasting a longer string, does not trigger it.
                if (s.toString().length() == 6) {
                    activity.verifyCode();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending ticks and the completion callback once the screen is destroyed.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        super.onDestroy();
    }
}
