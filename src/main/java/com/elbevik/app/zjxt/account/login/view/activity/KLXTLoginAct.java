/*
 * Runs the account-and-password login screen and its entry points to other login routes.
 * createPresenter loads the stored login name and password and the Hjy list from the launching
 * intent, and initVariables uses those values to prefill the fields, so createPresenter has to run
 * first. Clicks arrive at onClick, which either validates the input and hands a LoginRequest to
 * StudentBindPresenter, or starts QQ or WX authorization whose callback asks the presenter to bind
 * by union id. The presenter answers through the StudentBindContract.View2 callbacks, and most of
 * those start the next activity with the request or user info they receive.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.component.share.callback.AuthCallback;
import com.elbevik.app.component.share.util.ThirdPlatformLogin;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.findpwd.view.activity.FindPwdInputPhoneAct;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.presenter.StudentBindContract;
import com.elbevik.app.zjxt.account.login.presenter.StudentBindPresenter;
import com.elbevik.app.zjxt.account.login.view.adapter.UserTypeAdapter;
import com.elbevik.app.zjxt.account.register.view.activity.RegistSendCodeAct;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description:账号密码登录界面
 */
public class KLXTLoginAct extends BaseAppMVPActivity<StudentBindPresenter> implements StudentBindContract.View2 {
    /**
     * Filled when initVariables calls RouterInjector.inject; if it is still null, showNoStudentTip
     * clears the activity stack but opens no main page.
     */
    @Autowired
    MainService mainService;
    /**
     * These four views are assigned by KLXTLoginAct_ViewBinding and set back to null by its
     * unbind, so they can only be used while that binding is live.
     */
    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_psw_visable)
    ImageView ivPswVisable;
    /**
     * checkInput sets this from the trimmed username text, and login() reads it.
     */
    private String username;
    /**
     * Loaded from AccountStore in createPresenter to prefill the field, then overwritten with the
     * trimmed field text by each checkInput call.
     */
    private String password;
    /**
     * Stored login name read in createPresenter; initVariables checks whether it is blank to
     * decide how the fields are prefilled.
     */
    private String cachedUsername;
    /**
     * Starts false, meaning masked, and is flipped by the iv_psw_visable branch of onClick.
     */
    private boolean passwordVisible;
    /**
     * Created in createPresenter and filled by thirdPartyListener with the platform open id and
     * union id, then passed on to the registration and phone-binding screens.
     */
    private PlatInfo thirdPartyLoginInfo;

    /**
     * Keeps the most recent Hjy picker so the adapter's item click can dismiss it; showHjyDialog
     * replaces it on every call.
     */
    private CommonFragmentDialog fragmentDialog;
    /**
     * Filled from the "hjy" intent extra; if the list stays empty, the Hjy option shows only a
     * toast.
     */
    private ArrayList<HjyItem> hjyList = new ArrayList<>();


    //获取第三方信息回调
    private AuthCallback thirdPartyListener = new AuthCallback() {

        //QQ绑定
        @Override
        public void onComplete(Map<String, String> info) {
            // A missing map key gives null, and that null is stored and sent to the presenter
            // unchanged, tagged "QQ".
            String unionid = info.get("unionid");
            String openId = info.get("openid");
            thirdPartyLoginInfo.setQQInfo(openId, unionid);
            getPresenter().bindStudent(unionid, "QQ");
        }

        // Sina results are dropped, so no bind request follows from them.
        @Override
        public void onSinaComplete(Map<String, String> info) {

        }

        //微信绑定
        @Override
        public void onWeixinComplete(Map<String, String> info) {
            // Same steps as the QQ branch, but it stores WX info and tags the request "WX".
            String unionid = info.get("unionid");
            String openId = info.get("openid");
            thirdPartyLoginInfo.setWXInfo(openId, unionid);
            getPresenter().bindStudent(unionid, "WX");
        }

        // Both a failure and a cancel end the flow with an error toast; neither sends a bind
        // request.
        @Override
        public void onError(Throwable throwable) {
            showMessage(ToastHelper.ToastType.ERROR2, "获取授权信息失败");
        }

        @Override
        public void onCancel() {
            showMessage(ToastHelper.ToastType.ERROR2, "取消授权");
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * The list travels as a Serializable extra under "hjy", and createPresenter reads it back
     * under that key.
     */
    public static void start(Activity activity, ArrayList<HjyItem> hjyList) {
        Intent intent = new Intent(activity, KLXTLoginAct.class);
        intent.putExtra("hjy", hjyList);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_login_by_psw;
    }

    @Override
    public StudentBindPresenter createPresenter() {
        // Besides building the presenter, this loads the state that initVariables reads when it
        // prefills the fields.
        cachedUsername = AccountStore.getLoginName(context);
        password = AccountStore.getPassword(context);

        //获取和教育帐号
        ArrayList configList = (ArrayList<HjyItem>) getIntent().getSerializableExtra("hjy");
        if (configList != null && configList.size() > 0) {
            hjyList.clear();
            hjyList.addAll(configList);
        }

        // A fresh PlatInfo is created here, and the auth callbacks fill it in before a bind.
        thirdPartyLoginInfo = new PlatInfo();
        return new StudentBindPresenter(this, this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Fills mainService from the router before the rest of the setup runs.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        //初始化用户登录数据
        if (!StringUtils.isBlank(cachedUsername)) {

            // With a stored name, a stored password fills the password field; if there is no
            // stored password, focus moves to that field so it can be typed.
            etUsername.setText(cachedUsername);

            if (!StringUtils.isBlank(password)) {
                etPassword.setText(password);
            } else {
                etPassword.requestFocus();
            }

        } else {
            // With no stored name, the username field is cleared and focused.
            etUsername.setText("");
            etUsername.requestFocus();
        }

        // Sets the button and eye icon for the prefilled password directly, without relying on the
        // text watchers.
        updateLoginButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action runs the same validation and login as the button,
                // without the network check that onClick performs; returning true consumes the
                // action even when validation fails.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtil.hideSoftInput(KLXTLoginAct.this, v);
                    if (checkInput()) {
                        login();
                    }
                    return true;
                }

                // Other editor actions fall through to the default handling.
                return false;
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks the six-character minimum and whether the eye icon is
                // shown.
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Username edits also call updateLoginButton, although its result depends only on
                // the password text.
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator left by showStatus(2002).
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, a non-blank "psd" extra overwrites the password field; a blank or
        // missing extra keeps the current text.
        String intentPsd = getIntent().getStringExtra("psd");
        if (!StringUtils.isBlank(intentPsd)) {
            etPassword.setText(intentPsd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the QQ and WX authorization started in onClick can
        // reach thirdPartyListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户选择或者只有一个用户
     */
    @Override
    public void showStudentChoices(LoginRequest baseRequest, ArrayList<UserInfo> userList) {
        //选择用户,用户信息
        UserListSelectorAct.startSelector(this, userList, baseRequest);
    }

    /**
     * 注册
     */
    @Override
    public void refreshView() {
        // Opens registration and passes along whatever third-party info has been collected so far.
        RegistSendCodeAct.start(this, thirdPartyLoginInfo);
    }

    /**
     * 忘记密码
     */
    @Override
    public void showWarning(String phone) {
        // Opens the find-password flow with the given phone, which onClick takes from the trimmed
        // username, and with from set to 0.
        FindPwdParams params = new FindPwdParams();
        params.mobile = phone;
        params.from = 0;
        FindPwdInputPhoneAct.start(this, params);
    }

    /**
     * 根据登录来源跳转到对应平台登录
     */
    @Override
    public void showBindRequest(LoginRequest loginRequest) {
        // Only from values 1 and 2 start another screen; any other value leaves this screen as it
        // is.
        switch (loginRequest.from) {
            case 1:
                //深时通登录
                SSTLoginAct.start(this, loginRequest);
                break;
            case 2:
                //和教育登录
                HJYListTypeAct.start(this);
                break;

        }
    }

    /**
     * 进入主页面
     */
    @Override
    public void showNoStudentTip() {
        // Every activity in the stack is finished before the main screen opens, so the login
        // screen does not stay behind it.
        AppActivityStack.getInstance().finishAll();
        if (mainService != null) {
            mainService.openMainWithBundle(this, null, -1);
        }
    }

    /**
     * 验证身份
     */
    @Override
    public void showUserLogin(UserInfo recentLoginUser, LoginRequest baseRequest) {
        // Hands the user and the original request to the identity check screen unchanged.
        AuthTrueNameAct.start(this, recentLoginUser, baseRequest);
    }

    /**
     * 验证手机号
     */
    @Override
    public void showUserBind(UserInfo recentLoginUser, LoginRequest baseRequest) {
        // Hands the user and the original request to the phone check screen unchanged.
        AuthPhoneAct.start(this, recentLoginUser, baseRequest);
    }

    @Override
    public void showError(int code, String messagge) {
        // Codes other than 1001, 1002 and 1003 show nothing; only 1002 uses the server message,
        // and it falls back to a default string when that message is null or empty.
        switch (code) {
            case 1001:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
                break;
            case 1002:
                showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(messagge) ? getString(R.string.account_login_error) : messagge);
                break;
            case 1003:
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                break;
        }
    }

    @Override
    public void showStatus(int what) {
        // Only status 2002 is handled, by showing the loading indicator; every other value is
        // ignored.
        switch (what) {
            case 2002:
                showLoading(getString(R.string.account_login_loading));
                break;
        }
    }

    @OnClick({R.id.iv_back
            , R.id.btn_login
            , R.id.btn_forgot_pwd
            , R.id.iv_psw_visable
            , R.id.layout_login_qq
            , R.id.layout_login_wx
            , R.id.layout_login_sst
            , R.id.layout_login_hjy})
    public void onClick(View view) {
        // Drops any click that ClickUtils.isFastClick flags, on top of the debouncing the
        // binding's listeners already do.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The soft keyboard is hidden for every click that passes the fast-click check, including
        // back.
        AppUtil.hideSoftInput(this, view);
        int viewId = view.getId();
        // The network check guards only the password login path.
        if (viewId == R.id.btn_login) {
            //登录
            if (!isNetworkAvailable()) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
                return;
            }
            if (checkInput()) {
                login();
            }
        } else if (viewId == R.id.btn_forgot_pwd) {

            // The trimmed username is passed to the find-password screen as the phone number.
            showWarning(etUsername.getText().toString().trim());

        } else if (viewId == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_psw_visable) {
            // Masked mode uses PasswordTransformationMethod and visible mode uses
            // HideReturnsTransformationMethod, and the icon swaps to match.
            if (passwordVisible) {
                passwordVisible = false;
                ivPswVisable.setImageResource(R.drawable.account_closeeye);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordVisible = true;
                ivPswVisable.setImageResource(R.drawable.account_openeye);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation method changes.
            etPassword.setSelection(etPassword.getText().length());
        } else if (viewId == R.id.layout_login_qq) {
            // Both third-party buttons share thirdPartyListener, and the result reaches it through
            // onActivityResult.
            ThirdPlatformLogin.loginQq(this, thirdPartyListener);
        } else if (viewId == R.id.layout_login_wx) {
            ThirdPlatformLogin.loginWeixin(this, thirdPartyListener);
        } else if (viewId == R.id.layout_login_hjy) {
            showHjyDialog();
        } else if (viewId == R.id.layout_login_sst) {
            //深时通登录
            LoginRequest loginRequest = new LoginRequest();
            // from = 1 matches the case in showBindRequest that also starts SSTLoginAct.
            loginRequest.from = 1;
            SSTLoginAct.start(this, loginRequest);
        }
    }

    private void login() {
        // Reads username and password exactly as checkInput left them, so it must only be called
        // after checkInput returns true.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.cmd = "user";
        //普通登录
        loginRequest.from = 0;
        loginRequest.username = username;
        loginRequest.password = password;
        getPresenter().login(loginRequest);
    }

    private void updateLoginButton() {
        // Enabled at six or more trimmed characters; for example, "  12345 " trims to 5 and keeps
        // the button disabled. The 20-character maximum is checked only in checkInput.
        if (etPassword.getText().toString().trim().length() >= 6) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }

        // The eye icon is shown only while the trimmed password is non-blank.
        if (!StringUtils.isBlank(etPassword.getText().toString().trim())) {
            ivPswVisable.setVisibility(View.VISIBLE);
        } else {
            ivPswVisable.setVisibility(View.GONE);
        }
    }

    private boolean checkInput() {
        // Stores the trimmed texts in the fields that login() reads, even when validation then
        // fails.
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (StringUtils.isBlank(username)) {
            etUsername.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }

        if (StringUtils.isBlank(password)) {
            etPassword.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }

        // After trimming, the allowed length is 6 to 20 characters, so a 21-character password is
        // rejected here even though the button was enabled. All three failures show the same
        // message and focus the field at fault.
        if (password.length() < 6 || password.length() > 20) {
            etPassword.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone_and_psw));
            return false;
        }

        return true;
    }

    @Override
    public void showStudents(ArrayList<UserInfo> list) {
        // A null or empty list goes to showStudentLoadError, which opens phone binding with
        // thirdPartyLoginInfo.
        if (list != null && list.size() > 0) {
            LoginRequest loginRequest = new LoginRequest();
            // Every request built here uses from = 4, whether for a direct login or for the
            // picker.
            loginRequest.from = 4;
            // A single match logs in directly unless isStudent rejects it; several matches go to
            // the user picker.
            if (list.size() == 1) {
                UserInfo userInfo = list.get(0);
                if (!getPresenter().isStudent(userInfo)) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                } else {
                    getPresenter().loginWithUser(loginRequest, userInfo);
                }
            } else {
                UserListSelectorAct.startSelector(this, list, loginRequest);
            }
        } else {
            showStudentLoadError();
        }
    }

    @Override
    public void showStudentLoadError() {
        // Opens phone-number binding with the third-party info gathered by thirdPartyListener.
        BindThirdPlatformInputPhoneAct.start(this, thirdPartyLoginInfo);
    }

    /**
     * 和教育登录
     */
    private void showHjyDialog() {
        // An empty list, caused by a missing or empty extra, shows a plain text toast instead of
        // the picker.
        if (hjyList.size() == 0) {
            showMessage(ToastHelper.ToastType.TEXT, "暂不支持和教育帐号登录");
        } else {
            View contentView = View.inflate(KLXTLoginAct.this, R.layout.account_dialog_select_hjy, null);
            RecyclerView rvHjy = (RecyclerView) contentView.findViewById(R.id.rv_select_hjy);
            UserTypeAdapter hjyAdapter = new UserTypeAdapter(KLXTLoginAct.this, hjyList, new UserTypeAdapter.OnUserTypeClickListener() {
                @Override
                public void onItemClick(View v, HjyItem item) {
                    // One item, matched by its exact name, opens a web login page; every other
                    // item opens HJYLoginAct with that item.
                    if ("广东和教育".equals(item.getName())) {
                        HjyLoginWebAct.start(KLXTLoginAct.this, "https://login.example/ExternalAccess/GDH5Login");
                    } else {
                        HJYLoginAct.start(KLXTLoginAct.this, item);
                    }
                    // fragmentDialog is assigned below before the dialog is shown, so it is
                    // already set by the time an item can be clicked.
                    fragmentDialog.dismiss();
                }
            });
            // Items are laid out three per row.
            rvHjy.setLayoutManager(new GridLayoutManager(context, 3));
            rvHjy.setAdapter(hjyAdapter);
            fragmentDialog = CommonFragmentDialog.newInstance();
            fragmentDialog.setContentView(contentView)
                    .setBackgroundResource(R.drawable.common_bg_top_corner_radius_white)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            // Only the tv_hjy_cancel view closes the dialog through this listener.
                            if (v.getId() == R.id.tv_hjy_cancel) {
                                dialog.dismiss();
                            }

                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setOutCancel(false)
                    .show(getSupportFragmentManager());
        }
    }


}
