/*
 * Drives a phone-number login screen: the login button is enabled only for a 13-character entry,
 * the number is checked on click, and the cleaned number goes to the BindUserPresenter, whose
 * callbacks open the check-code, register, user-selection or main screens. QQ and Weixin sign-ins
 * run through ThirdPlatformLogin, store their ids in thirdPartyInfo and hand the unionId to the
 * presenter; when no users come back, that info goes to the bind-phone screen. The phone and
 * thirdPartyInfo fields are state written by input handlers and read by later presenter callbacks,
 * so those callbacks rely on the earlier step having run. The hjy button shows a bottom dialog of
 * accounts taken from the presenter, and the storage permission request made at init calls the
 * presenter's onCancel once every storage permission is granted.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.component.share.callback.AuthCallback;
import com.elbevik.app.component.share.util.ThirdPlatformLogin;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.presenter.BindUserPresenter;
import com.elbevik.app.zjxt.account.login.presenter.ClassListContract;
import com.elbevik.app.zjxt.account.login.view.adapter.UserTypeAdapter;
import com.elbevik.app.zjxt.account.register.view.activity.RegisterCheckCodeAct;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KLXTLoginByPhoneAct extends BaseAppMVPActivity<BindUserPresenter> implements ClassListContract.ClassListView {
    /**
     * Set by RouterInjector.inject in initVariables; it can still be null, which showLoading
     * checks before use.
     */
    @Autowired
    MainService mainService;
    @BindView(R2.id.et_login_phone)
    FormattedEditText etPhone;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    /**
     * Created together with the presenter in createLoginPresenter, filled by the QQ or Weixin auth
     * callback, and passed to the bind-phone screen in hideLoading.
     */
    private PlatInfo thirdPartyInfo;
    /**
     * Holds the number from the latest login click; refresh and showError read it when the
     * presenter answers that request.
     */
    private String phone;
    /**
     * Kept as a field so the adapter's item click, which is built before the dialog exists, can
     * dismiss it.
     */
    private CommonFragmentDialog dialog;

    @Override
    public BindUserPresenter createPresenter() {
        // Delegates so that thirdPartyInfo is created at the same moment as the presenter.
        return createLoginPresenter();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context,KLXTLoginByPhoneAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_login_by_phone;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Injects mainService before the base init and the permission request run.
        com.elbevik.app.zjxt.common.router.RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        // Only request code 1009 starts the request, and onPermissionsGranted checks for the same
        // code.
        requestStoragePermission(1009);
        // Starts disabled; the text watcher in initListeners is the only place in this code that
        // enables it.
        btnLogin.setEnabled(false);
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
                // The length counts every character in the field, spaces included: exactly 13
                // enables the button, and any other length disables it; validatePhone still checks
                // the number on click.
                if (s.length() == 13) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R2.id.btn_login, R2.id.tv_login_by_pass, R2.id.layout_login_qq, R2.id.layout_login_wx, R2.id.layout_login_sst, R2.id.layout_login_hjy, R2.id.iv_back})
    public void onClick(View view) {
        // Drops a tap that ClickUtils judges too soon after the previous one, on top of the
        // debouncing listeners bound to these views.
        if (ClickUtils.isFastClick()) {
            return;
        }
        AppUtil.hideSoftInput(this, view);
        int id = view.getId();
        if (id == R.id.btn_login) {//登录获取验证码
            // With a network, a number that passes validatePhone is sent to onSelectClass; without
            // one, only the not-connected message is shown.
            if (isNetworkAvailable()) {
                if (validatePhone()) {
                    getPresenter().onSelectClass(phone);
                }
            } else {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
            }

        } else if (id == R.id.tv_login_by_pass) {
            // Passes the presenter's hjy account list, which may be null, as
            // showEducationAccountDialog also allows.
            KLXTLoginAct.start(this, getPresenter().getAccounts());

        } else if (id == R.id.layout_login_qq) {
            // Both platforms report to thirdPartyListener; onActivityResult forwards results to
            // UMShareAPI so those callbacks can fire.
            ThirdPlatformLogin.loginQq(this, thirdPartyListener);

        } else if (id == R.id.layout_login_wx) {
            ThirdPlatformLogin.loginWeixin(this, thirdPartyListener);

        } else if (id == R.id.layout_login_hjy) {
            showEducationAccountDialog();

        } else if (id == R.id.layout_login_sst) {
            LoginRequest loginRequest = new LoginRequest();
            // The sst path sends from = 1, while showUsers builds its requests with from = 4.
            loginRequest.from = 1;
            SSTLoginAct.start(this, loginRequest);
        } else if (id == R.id.iv_back) {
            finish();

        }
    }

    private boolean validatePhone() {
        // Trims first so a field of only spaces counts as blank; inner spaces are removed only
        // after that check, e.g. " 138 0000 0000 " becomes "13800000000" before the regex test.
        phone = etPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            etPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_phone));
            return false;
        }
        phone = phone.replaceAll(" ", "");
        if (!StringUtils.isRegexMatch2(phone)) {
            etPhone.requestFocus();
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_mobile_error));
            return false;
        }
        return true;
    }

    public BindUserPresenter createLoginPresenter() {
        thirdPartyInfo = new PlatInfo();
        return new BindUserPresenter(this, this);
    }

    @Override
    public void refresh() {
        // Opens the check-code screen for the number stored by validatePhone.
        KLXTLoginCheckCodeAct.start(this, phone, null);
    }

    @Override
    public void showError(int error, String errorMessage) {
        // Error -4 sends the same number to registration instead of showing a message; any other
        // code shows errorMessage, or a default text when that is null or empty.
        if (error == -4) {
            RegisterCheckCodeAct.start(this, phone, null);
        } else {
            showMessage(ToastHelper.ToastType.ERROR2, TextUtils.isEmpty(errorMessage)?getString(R.string.account_check_phone_error): errorMessage);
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
        }
    }

    @Override
    public void showProgress(int progress) {
        // Only 2002 shows the loading text; other values do nothing.
        if (progress == 2002) {
            showLoading(getString(R.string.account_login_loading));
        }
    }

    @Override
    public void showUserLogin(UserInfo userInfo, LoginRequest request) {
        AuthPhoneAct.start(this, userInfo, request);
    }

    @Override
    public void showLoading() {
        // Finishes every activity on the app stack first, then opens the main screen with no
        // bundle and -1 if injection found a MainService, otherwise only logs.
        AppActivityStack.getInstance().finishAll();
        if (mainService != null) {
            mainService.openMainWithBundle(this, null, -1);
        } else {
            Log.d(className, "init mainService error");
        }
    }

    @Override
    public void showUsers(ArrayList<UserInfo> array) {
        // A null or empty list falls through to hideLoading, which opens the bind-phone screen
        // with thirdPartyInfo.
        if (array != null && array.size() > 0) {
            LoginRequest loginRequest = new LoginRequest();
            // Both branches use this request with from = 4, whether the single user logs in
            // directly or the list goes to the selector.
            loginRequest.from = 4;
            if (array.size() == 1) {
                UserInfo userInfo = array.get(0);
                // A single account is refused when isStudent is false, and the teacher message is
                // shown.
                if (!getPresenter().isStudent(userInfo)) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                    return;
                }
                getPresenter().loginWithUser(loginRequest, userInfo);
            } else {
                // Two or more users go to the selector screen along with the request.
                UserListSelectorAct.startSelector(this, array, loginRequest);
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Opens the bind-phone screen with whatever third-party info has been gathered so far;
        // showUsers also reaches this when no users are found.
        BindThirdPlatformInputPhoneAct.start(this, thirdPartyInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the QQ and Weixin flows started in onClick can
        // report back to thirdPartyListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both third-party buttons; each success stores the ids in thirdPartyInfo before
     * calling the presenter, so hideLoading can pass them on later.
     */
    private AuthCallback thirdPartyListener = new AuthCallback() {

        @Override
        public void onComplete(Map<String, String> map) {
            //qq登录
            String unionId = map.get("unionid");
            String openId = map.get("openid");
            // Map.get gives null for a missing key, so a missing id is stored and sent to the
            // presenter as null.
            thirdPartyInfo.setQQInfo(openId, unionId);
            // The presenter receives the unionId, not the openId, tagged "QQ".
            getPresenter().onSelectClassAndSchool(unionId, "QQ");
        }

        @Override
        public void onWeixinComplete(Map<String, String> map) {
            //微信登录
            String unionId = map.get("unionid");
            String openId = map.get("openid");
            thirdPartyInfo.setWXInfo(openId, unionId);
            // Same flow as onComplete, stored with setWXInfo and tagged "WX".
            getPresenter().onSelectClassAndSchool(unionId, "WX");
        }

        @Override
        public void onSinaComplete(Map<String, String> map) {

        }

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

    private void showEducationAccountDialog() {
        // Null and empty lists are told apart: null shows a still-loading message, and an empty
        // list says this account type is not supported.
        final ArrayList<HjyItem> datas = getPresenter().getAccounts();
        if (datas == null) {
            showMessage(ToastHelper.ToastType.TEXT, "和教育数据正在加载中，请稍候");
        } else if (datas.size() == 0) {
            showMessage(ToastHelper.ToastType.TEXT, "暂不支持和教育帐号登录");
        } else {
            View view = View.inflate(this, R.layout.account_dialog_select_hjy, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_select_hjy);
            UserTypeAdapter adapter = new UserTypeAdapter(this, datas, new UserTypeAdapter.OnUserTypeClickListener() {

                @Override
                public void onItemClick(View v, HjyItem item) {
                    // One item, matched by its exact name, opens a web login page; every other
                    // item opens HJYLoginAct with that item.
                    if ("广东和教育".equals(item.getName())) {
                        // 广东和教育是 广东和教育平台号 登录
                        HjyLoginWebAct.start(KLXTLoginByPhoneAct.this, "http://gd.91118.com/ExternalAccess/GDH5Login");
                    } else {
                        // 其它和教育平台号 登录
                        HJYLoginAct.start(KLXTLoginByPhoneAct.this, item);
                    }
                    // The dialog field is assigned below before show, so it is set by the time an
                    // item can be clicked.
                    dialog.dismiss();
                }
            });

            // Items are laid out three per row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);

            dialog = CommonFragmentDialog.newInstance();
            // Within this listener, only the tv_hjy_cancel view closes the dialog; the dialog is
            // shown at the bottom with setOutCancel(false).
            dialog.setContentView(view).setBackgroundResource(R.drawable.common_bg_top_corner_radius_white)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            if (v.getId() == R.id.tv_hjy_cancel) {
                                dialog.dismiss();
                            }
                        }
                    }).setGravity(Gravity.BOTTOM).setOutCancel(false).show(getSupportFragmentManager());
        }
    }

    private void requestStoragePermission(int requestCode) {
        // Acts only on 1009, the code used by initVariables and onPermissionsGranted.
        if (requestCode == 1009) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage), requestCode,
                    AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Calls onCancel only when the granted list is as long as
            // READ_WRITE_STORAGE_PERMISSIONS, so a partial grant does nothing here.
            if (perms.size() == AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length) {
                getPresenter().onCancel();
            }
        }
    }
}
