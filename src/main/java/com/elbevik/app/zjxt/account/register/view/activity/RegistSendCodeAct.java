/*
 * Registration screen where the user enters a phone number, requests an SMS code and verifies it
 * before moving to the password step. Both buttons validate the phone through checkInput and then
 * call the presenter's verifySmsCode: a null code means send, and a typed code means check. A
 * received code starts a 60-second countdown that keeps the send text unclickable. On verification
 * success, the phone goes into RegistParams and RegisterInputPassAct opens with the PlatInfo
 * passed to start.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.register.model.RegistParams;
import com.elbevik.app.zjxt.account.register.presenter.RegistSmsPresenter;
import com.elbevik.app.zjxt.account.register.presenter.SmsContract;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.router.RouterInjector;

import java.lang.ref.WeakReference;

public class RegistSendCodeAct
    extends BaseAppMVPActivity<RegistSmsPresenter>
    implements SmsContract.View2 {

  public static final String EXTRA_REGIST_PARAMS = "extra_regist_request_params";

  @BindView(R2.id.tv_send_code)
  TextView sendCode;

  @BindView(R2.id.et_account_phone)
  ClearEditText etAccountPhone;

  @BindView(R2.id.et_code)
  ClearEditText etCode;

  @BindView(R2.id.btn_next)
  Button btnNext;

  /**
   * Set by checkInput, so it holds the last checked phone that onVerifySuccess puts into
   * RegistParams.
   */
  private String phone;
  private PlatInfo platInfo;
  /**
   * The current timer; null before the first code arrives and after onDestroy.
   */
  private CountDownCallback countDownTimer;

  public static void start(Activity activity, PlatInfo info) {
    Intent starter = new Intent(activity, RegistSendCodeAct.class);
    starter.putExtra("mPlatInfo", info);
    activity.startActivity(starter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.account_act_regist_send_code;
  }

  public RegistSmsPresenter createPresenter() {
    // Reads the PlatInfo that start passed under "mPlatInfo"; it stays null if the activity is
    // launched without it.
    platInfo = (PlatInfo) getIntent().getSerializableExtra("mPlatInfo");
    return new RegistSmsPresenter(this, this);
  }

  @Override
  protected void initVariables(Bundle savedInstanceState) {
    // Injection runs before super.initVariables. refreshButtonState then disables next while both
    // fields are empty.
    RouterInjector.inject(this);
    super.initVariables(savedInstanceState);
    refreshButtonState();
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    etAccountPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshButtonState();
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
        refreshButtonState();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  protected void initTitleBar(Bundle savedInstanceState) {
    super.initTitleBar(savedInstanceState);
    titleBar.hiddenTitleCtv();
    titleBar.hiddenRightCtv();
    titleBar.setDelegate(new BGATitleBar.Delegate() {
      @Override
      public void onClickLeftCtv() {
        AppUtil.hideSoftInput(RegistSendCodeAct.this, etCode);
        finish();
      }

      @Override
      public void onClickRightSecondaryCtv() {

      }

      @Override
      public void onClickTitleCtv() {

      }

      @Override
      public void onClickRightCtv() {

      }
    });
  }

  @OnClick({
      R2.id.tv_send_code,
      R2.id.btn_next
  })
  public void onClick(View view) {
    // Repeat clicks that ClickUtils.isFastClick flags are ignored.
    if (ClickUtils.isFastClick()) {
      return;
    }
    int id = view.getId();
    if (id == R.id.btn_next) { //下一步
      // Both buttons hide the keyboard first. The next button also requires a non-blank code, so
      // the presenter gets no code only from the send text.
      AppUtil.hideSoftInput(this, view);
      if (checkInput()) {
        String verifyCode = etCode.getText().toString().trim();
        if (StringUtils.isBlank(verifyCode)) {
          etCode.requestFocus();
          showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_verify_code));
          return;
        }
        getPresenter().verifySmsCode(phone, verifyCode);
      }
    } else if (id == R.id.tv_send_code) {
      AppUtil.hideSoftInput(this, view);
      if (checkInput()) {
        // A null code makes the presenter send a new SMS instead of checking one.
        getPresenter().verifySmsCode(phone, null);
      }
    }
  }

  private boolean checkInput() {
    // Checks run in order (network, blank, pattern) and stop at the first failure with a toast.
    // phone is assigned before the blank check, so a failing call still overwrites it.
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

  @Override
  public void onVerifySuccess() {
    // Only phone is filled here; the other RegistParams fields stay null and from stays 0.
    RegistParams params = new RegistParams();
    params.phone = phone;
    RegisterInputPassAct.start(RegistSendCodeAct.this, params, platInfo);
  }

  @Override
  public void onCodeReceived(String code) {
    // The code is shown and logged only when CommonConstants.isDebugMode() is true; otherwise it
    // goes straight to the countdown.
    if (CommonConstants.isDebugMode()) {
      showMessage(ToastHelper.ToastType.ERROR2, "code:" + code);
      Log.d(className, "验证码 code:" + code);
    }

    // Shows 60 at once and greys out the text; setClickable(false) blocks resend until
    // onCountDownFinished turns it back on.
    sendCode.setText(String.format(getString(R.string.account_resend_time_out), 60));
    sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
    sendCode.setClickable(false);
    startCountDown();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops further ticks after the activity is destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }


  private void startCountDown() {
    // The timer runs 60 000 ms in total with a tick every 1 000 ms, and it holds the activity only
    // weakly.
    countDownTimer = new CountDownCallback(this, 60 * 1000L, 1000L);
    countDownTimer.start();
  }

  private void updateCountDown(long millisUntilFinished) {
    // The null check covers fields cleared by unbind. Integer division truncates: 42 700 ms left
    // shows 42.
    if (sendCode != null) {
      sendCode.setText(String.format(getString(R.string.account_resend_time_out),
          millisUntilFinished / 1000));
    }
  }

  /**
   * Restores the resend text, its colour and clickability, so the user can request another code.
   */
  private void onCountDownFinished() {
    if (sendCode != null) {
      sendCode.setClickable(true);
      sendCode.setText(getString(R.string.account_resend_sms));
      sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_tab_selected_color));
      if (isFinishing()) {
        return;
      }
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
    }
  }

  /**
   * 重新发送验证码倒计时
   */
  private static class CountDownCallback extends CountDownTimer {

    /**
     * A weak reference, in a static class, keeps a running timer from holding the activity
     * reachable. Ticks and the finish are ignored once the activity is gone or finishing.
     */
    WeakReference<RegistSendCodeAct> activityRef;

    public CountDownCallback(RegistSendCodeAct activity, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      RegistSendCodeAct activity = activityRef.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }

      activity.updateCountDown(millisUntilFinished);
    }

    @Override
    public void onFinish() {
      RegistSendCodeAct activity = activityRef.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }

      activity.onCountDownFinished();
    }
  }

  /**
   * Next is enabled only when both phone and code are non-blank after trimming; the send text is
   * not affected.
   */
  private void refreshButtonState() {
    String phone = etAccountPhone.getText().toString().trim();
    String code = etCode.getText().toString().trim();
    if (!StringUtils.isBlank(phone) && !StringUtils.isBlank(code)) {
      btnNext.setEnabled(true);
    } else {
      btnNext.setEnabled(false);
    }
  }

}
