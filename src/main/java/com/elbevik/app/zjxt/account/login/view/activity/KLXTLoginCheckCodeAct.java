/*
 * Screen where the user types the SMS code sent to a phone number and is then logged in or bound.
 * createBindAccountPresenter reads the phone and an optional PlatInfo from the intent, and
 * initVariables at once asks the presenter for a code. The presenter's replies arrive through the
 * View2 callbacks: showCode starts a 60-second resend countdown, and typing six characters submits
 * the code on its own. showUserList then either logs in with the returned accounts or, when a
 * PlatInfo was passed, binds a third-party account. The countdown subscription is shared state
 * that onDestroy disposes.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.presenter.BindAccountContract;
import com.elbevik.app.zjxt.account.login.presenter.BindAccountPresenter;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 校验手机验证码登录
 */

public class KLXTLoginCheckCodeAct extends BaseAppMVPActivity<BindAccountPresenter> implements BindAccountContract.View2 {

    /**
     * Intent key written by start and read back in createBindAccountPresenter; the two must stay
     * equal.
     */
    private static final String EXTRA_PHONE = "extra_phone";
    /**
     * Filled by RouterInjector.inject in initVariables; it can be null, which showNoAccount
     * checks.
     */
    @Autowired
    MainService mainService;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadCenterTitle;
    @BindView(R.id.et_code)
    EditText etCcode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Taken from the intent extra; it is null if the caller passed none, and every presenter call
     * here sends it as is.
     */
    private String phone;

    /**
     * Holds the running countdown so that onDestroy can stop it before the views go away.
     */
    private Disposable timerDisposable;

    /**
     * Null means a plain code login; non-null means the accounts found are bound to the QQ or WX
     * identity it carries (see showUserList).
     */
    private PlatInfo platInfo;


    @Override
    public BindAccountPresenter createPresenter() {
        // Delegates to createBindAccountPresenter, which also loads phone and platInfo from the
        // intent as a side effect.
        return createBindAccountPresenter();
    }

    /**
     * The PlatInfo goes in under the literal key "mPlatInfo", which must match the
     * getSerializableExtra call in createBindAccountPresenter; a null PlatInfo selects the plain
     * login path.
     */
    public static void start(Activity activity, String phone, PlatInfo mPlatInfo) {
        Intent intent = new Intent(activity, KLXTLoginCheckCodeAct.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra("mPlatInfo", mPlatInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_login_check_code;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Router injection runs before the rest of setup so that mainService is filled. The code
        // is then requested at once on opening, and the watcher is attached only afterwards.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        requestCheckCode();
        addCodeWatcher();
        tvTip.setText(getString(R.string.account_login_input_code_text));
    }

    private void addCodeWatcher() {
        etCcode.addTextChangedListener(new WeakTextWatcher(this));
    }

    @SuppressLint("CheckResult")
    private void startCountdown() {
        // intervalRange(0, 61, 0, 1s) emits 0, 1, …, 60 with no initial delay, one per second, and
        // then completes. Each value n is shown as 60 − n: 0 shows 60 and 60 shows 0. Values are
        // handled on the main thread because they touch views.
        timerDisposable = Observable.intervalRange(0L, 61, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateCountdown(aLong);
                    }

                    public void updateCountdown(Long aLong) throws Exception {
                        // Skips view updates once the activity is closing, because the timer keeps
                        // ticking until onDestroy disposes it.
                        if (isFinishing()) {
                            return;
                        }
                        long second = 60 - aLong;
                        tvSendCode.setText(getString(R.string.account_code_down_time, String.valueOf(second)));
                        // Resending stays blocked for the whole countdown; only doOnComplete makes
                        // the view clickable again.
                        tvSendCode.setClickable(false);
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        if (isFinishing()) {
                            return;
                        }
                        // Runs once, after the tick that shows 0, and offers the resend label
                        // again.
                        tvSendCode.setText(getString(R.string.account_reget_sms_code));
                        tvSendCode.setClickable(true);
                    }
                })
                .subscribe();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    private void showTip(String text) {
        // The server message is only toasted in debug mode; release builds show nothing here.
        if (CommonConstants.isDebugMode()) {
            showMessage(ToastHelper.ToastType.TEXT, text);
        }
    }


    private void requestCheckCode() {
        // With no network, no request is made and the countdown does not start, so the resend view
        // keeps its current state.
        if (!isNetworkAvailable()) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            return;
        }
        // onSelectClass is the presenter call that asks for a code for this phone; a successful
        // reply is expected through showCode.
        getPresenter().onSelectClass(phone);
    }


    @Override
    public void showCode(String message) {
        // Starts a fresh countdown and clears the field, so a code typed for an earlier SMS cannot
        // linger. The cleared text has length 0, so it does not trigger the watcher's submit.
        startCountdown();
        showTip(message);
        tvHeadCenterTitle.setText(String.format(getString(R.string.account_login_input_code_Phone), phone));
        clearCodeInput();

    }


    /**
     * 清空验证码
     */
    private void clearCodeInput() {
        etCcode.setText("");
    }

    private void submitCode() {
        // The text is trimmed before sending, so "123456 " goes out as "123456"; blank input only
        // shows an error toast.
        String code = etCcode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_code));
            return;
        }
        getPresenter().checkLoginCode(phone, code);
    }

    /**
     * Shared click handler for back, resend and call; the fast-click guard drops repeated taps
     * before anything else runs.
     */
    @OnClick({R.id.iv_back,
            R.id.tv_send_code, R.id.tv_call_phone})
    public void onClick(View view) {
        // 防重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }

        // 隐藏键盘
        AppUtil.hideSoftInput(this, view);

        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_send_code) {
            requestCheckCode();
        } else if (viewId == R.id.tv_call_phone) {
            // Hands a fixed number to AppUtil.callPhone; the number is not configurable from this
            // screen.
            final String phone = "4007110053";
            AppUtil.callPhone(this, phone);
        }
    }


    @Override
    public void showBindSuccess() {

    }

    @Override
    public void showNoAccount() {
        // Every activity in the stack is closed before main opens, so back does not return to
        // login. If mainService is null, only a debug log is written.
        AppActivityStack.getInstance().finishAll();
        if (null != mainService) {
            mainService.openMainWithBundle(this, null, -1);
        } else {
            Log.d(className, "init mainService error");
        }

    }

    @Override
    public void showUserLogin(UserInfo userInfo, LoginRequest loginRequest) {
        // showUserLogin leads to AuthTrueNameAct and showUserBind leads to AuthPhoneAct; both pass
        // on the same user and request objects.
        AuthTrueNameAct.start(this, userInfo, loginRequest);
    }

    @Override
    public void showUserBind(UserInfo userInfo, LoginRequest loginRequest) {
        AuthPhoneAct.start(this, userInfo, loginRequest);
    }

    @Override
    public void showStatus(int cmd) {
        // Maps presenter status codes to toasts: 1001 means no users found, 1002 a login error and
        // 1003 a teacher account. Any other code shows nothing.
        switch (cmd) {
            case 1001:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
                break;
            case 1002:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_login_error));
                break;
            case 1003:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                break;
        }
    }

    @Override
    public void showProgress(int show) {
        // Only the value 2002 shows the loading dialog; other values are ignored and nothing here
        // hides it.
        if (show == 2002) {
            final String msg = getString(R.string.account_login_loading);
            showLoading(msg);
        }
    }

    @Override
    public void showUserList(ArrayList<UserInfo> userList) {
        // An empty list stops the flow with a toast.
        if (userList.size() <= 0) {
            showMessage(ToastHelper.ToastType.ERROR2, "该手机号下没有可供登录的帐号");
            return;
        }
        //快速登陆
        if (platInfo == null) {
            // With no PlatInfo, login goes on directly through showBindResult. Otherwise the phone
            // is bound to the QQ and/or WX identifiers; the two checks are independent ifs.
            showBindResult(userList);
        } else {

            if (platInfo.isQQPlat()) {
                getPresenter().bindAccount(phone, platInfo.getQqUnionId(), platInfo.getQqOpenId(), "YOUR_QQ_APP_ID", "QQ");
            }
            if (platInfo.isWXPlat()) {
                getPresenter().bindAccount(phone, platInfo.getWxUnionId(), platInfo.getWxOpenId(), "YOUR_WX_APP_ID", "WX");
            }
        }
    }

    @Override
    public void showBindResult(ArrayList<UserInfo> userList) {
        // The request is marked with from = 4 before either path uses it.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.from = 4;
        // Exactly one account is logged in directly after the student check. Two or more open
        // UserListSelectorAct with the same request so the user can pick one.
        if (userList.size() == 1) {
            UserInfo userInfo = userList.get(0);

            // The account is refused when isStudent returns false, and the teacher-not-allowed
            // message is shown.
            if (!getPresenter().isStudent(userInfo)) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                return;
            }

            getPresenter().loginWithUser(loginRequest, userInfo);
        } else {
            UserListSelectorAct.startSelector(this, userList, loginRequest);
        }
    }


    public BindAccountPresenter createBindAccountPresenter() {
        // Runs during presenter creation, so phone and platInfo are set whenever the presenter
        // exists; a missing extra leaves them null.
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        platInfo = (PlatInfo) getIntent().getSerializableExtra("mPlatInfo");
        BindAccountPresenter bindAccountPresenter = new BindAccountPresenter(this, this);
        return bindAccountPresenter;
    }

    @Override
    protected void onDestroy() {
        // Nulling after dispose means a later call will not dispose the same subscription twice.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the activity only through a WeakReference, so the EditText's listener does not keep
     * the activity alive by itself.
     */
    static class WeakTextWatcher implements TextWatcher {

        private WeakReference<KLXTLoginCheckCodeAct> activityRef;

        WeakTextWatcher(KLXTLoginCheckCodeAct activity) {
            activityRef = new WeakReference<KLXTLoginCheckCodeAct>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            KLXTLoginCheckCodeAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The untrimmed length is compared, while submitCode trims. A seventh character
                // does not resubmit, but deleting back to six does.
                if (s.toString().length() == 6) {//验证码为6位数代表已全部输入完了
                    activity.submitCode();
                }
            }
        }
    }
}
