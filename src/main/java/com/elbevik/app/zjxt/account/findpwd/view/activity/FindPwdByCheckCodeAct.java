/*
 * Drives the verification-code step of password recovery. It receives a FindPwdParams object
 * through the launching intent, runs a 60-second resend countdown, and submits by itself once six
 * characters are typed. The presenter is created first and reads the parameters from the intent,
 * and initVariables relies on them being set. Resend taps go to the presenter's sendCode;
 * showCodeSent then stores the new code, restarts the countdown and clears the field. Verification
 * results arrive as lists of matching users: one match opens the new-password page, several open a
 * list page, and the same modified params object is passed along.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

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
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.findpwd.contract.FindPwdCodePresenter;
import com.elbevik.app.zjxt.account.findpwd.contract.FindPwdContract;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.login.model.UserProfile;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 *
 * description：输入验证码页面
 **/
public class FindPwdByCheckCodeAct extends BaseAppMVPActivity<FindPwdCodePresenter> implements FindPwdContract.CodeView {

    /**
     * Intent extra key shared with FindPwdInputNewPassAct, which reads the params back under this
     * same key.
     */
    public static final String EXTRA_REQUEST_PARAMS = "extra_findpwd_request_params";

    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadCenterTitle;
    @BindView(R2.id.et_code)
    EditText etCcode;
    @BindView(R2.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.tv_call_phone)
    TextView tvCallPhone;

    /**
     * Subscription of the running countdown; each startCountDown call replaces it, and onDestroy
     * disposes it so ticks stop touching views after destruction.
     */
    private Disposable countDownDisposable;
    /**
     * Filled from the intent in initPresenter, then changed in place (code, userId, account type)
     * before being forwarded to the next screen.
     */
    private FindPwdParams requestParams; // 找回参数

    /**
     * Puts the params into the intent; initPresenter reads them back with getSerializableExtra and
     * a cast, so the object must be Serializable.
     */
    public static void start(Activity activity, FindPwdParams requestParams) {
        Intent starter = new Intent(activity, FindPwdByCheckCodeAct.class);
        starter.putExtra(EXTRA_REQUEST_PARAMS, requestParams);
        activity.startActivity(starter);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // No request is made here: the debug toast shows the code already held in the params, and
        // the countdown starts at once, so resend is locked for the first 60 seconds.
        sendVerifyCode();
        startCountDown();
        initEditListeners();
        // requestParams must already have been set by initPresenter when this runs; the title
        // inserts the mobile number into the phone-code string.
        tvHeadCenterTitle.setText(String.format(getString(R.string.account_login_input_code_Phone), requestParams.mobile));
        tvTip.setText(getString(R.string.account_find_pwd_by_code));
        // 来源为 1 时隐藏拨打电话入口
        if (requestParams.from == 1){
            tvCallPhone.setVisibility(View.GONE);
        }
    }

    private void initEditListeners() {
        etCcode.addTextChangedListener(new CodeInputWatcher(this));
    }

    /**
     * A static nested class holding only a weak reference, so the EditText's listener does not
     * keep the activity reachable; callbacks arriving after the activity is gone or finishing are
     * dropped.
     */
    static class CodeInputWatcher implements TextWatcher {

        private WeakReference<FindPwdByCheckCodeAct> activityRef;

        CodeInputWatcher(FindPwdByCheckCodeAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void afterTextChanged(Editable s) {
            FindPwdByCheckCodeAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            String sCode = s.toString();
            // Submits as soon as the raw text is exactly six characters. Clearing the field to ""
            // in clearCodeInput gives length 0, so it never triggers a submit. Trimming happens
            // later in submitCode, so "12345 " also fires and sends "12345".
            if (sCode.length() == 6) {
                activity.submitCode();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Makes no network request: in debug mode it only toasts the code currently held in
     * requestParams, and otherwise it does nothing.
     */
    private void sendVerifyCode() {
        if (CommonConstants.isDebugMode()) {
            showMessage(ToastHelper.ToastType.TEXT, requestParams.verfyCode);
        }
    }

    /**
     * 倒计时，60秒内不能重新发送
     */
    @SuppressLint("CheckResult")
    private void startCountDown() {
        // Emits 0 through 60, the first value at once and then one per second. The label therefore
        // reads 60 down to 0 (60 - 0 = 60, 60 - 60 = 0) while the button is unclickable.
        // Completion after the 61st value restores the resend text and clickability. observeOn
        // moves both callbacks to the main thread, because the interval ticks on a background
        // scheduler.
        countDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tvSendCode.setText(getString(R.string.account_code_down_time, String.valueOf(60 - aLong)));
                        tvSendCode.setClickable(false);
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() {
                        tvSendCode.setText(getString(R.string.account_reget_sms_code));
                        tvSendCode.setClickable(true);
                    }
                }).subscribe();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @OnClick({R2.id.iv_back, R2.id.tv_send_code, R2.id.tv_call_phone})
    public void onClick(View v) {
        // The fast-click guard drops repeated taps before the keyboard is hidden or any request is
        // sent.
        if (ClickUtils.isFastClick()) {
            return;
        }
        AppUtil.hideSoftInput(this, v);
        if (v.getId() == R.id.iv_back) {
            // Back also hides the keyboard for the code field, since the tapped view may not be
            // the one holding focus.
            AppUtil.hideSoftInput(this, etCcode);
            finish(); //返回
        } else if (v.getId() == R.id.tv_send_code) {
            // Resend needs the network; without it a toast is shown and no request is made.
            if (!checkNetwork()) {
                return;
            }
            getPresenter().sendCode(requestParams);
        } else if (v.getId() == R.id.tv_call_phone) {
            AppUtil.callPhone(this, "4001234567");
        }
    }

    private boolean checkNetwork() {
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_login_check_code;
    }

    /**
     * 显示验证码发送完成
     */
    @Override
    public void showCodeSent(String verfyCode) {
        // Stores the newly issued code, then repeats the entry sequence: debug toast, a new
        // 60-second lock and an empty field.
        requestParams.verfyCode = verfyCode;
        sendVerifyCode();
        startCountDown();
        clearCodeInput();
    }

    private void clearCodeInput() {
        etCcode.setText("");
    }

    @Override
    public void showFoundUsers(ArrayList<UserInfo> users) {
        // A null or empty result leaves the user on this screen with no message.
        if (users == null || users.size() <= 0) {
            return;
        }
        // With one match, its id and flag are copied into requestParams and the user goes straight
        // to the new-password page; two or more matches open a list page to choose from.
        if (users.size() == 1) {
            String userId = users.get(0).getUserId();
            requestParams.userId = userId;
            requestParams.isbak = users.get(0).getIsBlack();
            FindPwdInputNewPassAct.start(this, requestParams);
        } else {
            KLXTFindPwdListAct.start(this, requestParams, users);
        }
    }

    @Override
    public void showLoginAccounts(ArrayList<UserProfile> users) {
        // Same branching as showFoundUsers but for UserProfile results: the account type is copied
        // instead of the flag, and several accounts open SSTFindPwdListAct.
        if (users == null || users.size() <= 0) {
            return;
        }
        if (users.size() == 1) {
            String userId = users.get(0).getUserId();
            requestParams.userId = userId;
            requestParams.userAccountType =users.get(0).getUserAccountType();
            FindPwdInputNewPassAct.start(this, requestParams);
            return;
        }
        SSTFindPwdListAct.start(this, requestParams, users);
    }

    public FindPwdCodePresenter initPresenter() {
        // The params are read here because the presenter is obtained through createPresenter;
        // initVariables depends on this assignment having already happened.
        requestParams = (FindPwdParams) getIntent().getSerializableExtra(EXTRA_REQUEST_PARAMS);
        return new FindPwdCodePresenter(this, this);
    }

    @Override
    public FindPwdCodePresenter createPresenter() {
        return initPresenter();
    }

    private void submitCode() {
        // The trimmed input overwrites the code in requestParams, so the presenter verifies what
        // the user typed rather than the code that was issued; blank input stops here with a
        // toast.
        requestParams.verfyCode = etCcode.getText().toString().trim();
        if (StringUtils.isBlank(requestParams.verfyCode)) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_code));
            return;
        }
        getPresenter().verifyCode(requestParams);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops the countdown from updating views of a destroyed
        // activity; setting the field to null makes a repeated call do nothing.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        super.onDestroy();
    }
}
