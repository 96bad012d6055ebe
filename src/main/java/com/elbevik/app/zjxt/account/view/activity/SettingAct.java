/*
 * Runs the settings screen: version text with an update dot, personal info and password entries, a
 * cache text with a clear action, the service agreement, and a button that either logs out or
 * opens login. Visitor and external-user flags from AccountStore decide which entries show and
 * what the exit button says, and that label later picks the click action. Storage permission gates
 * the cache work: a grant for request 1009 either reloads the tvClearCache text or, after the
 * clear dialog sets clearCacheFlag, calls the presenter's logout. Logging out removes the stored
 * user and starts GuestLoginPresenter.checkAutoLogin; onEventReceived closes all activities and
 * opens the main screen or phone login.
 */
package com.elbevik.app.zjxt.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.presenter.GuestLoginPresenter;
import com.elbevik.app.zjxt.account.presenter.ProfileContract;
import com.elbevik.app.zjxt.account.presenter.ProfilePresenterImpl;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.AppDialogs;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.DialogItemInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingAct extends
        BaseAppMVPActivity<ProfilePresenterImpl> implements ProfileContract.ProfileView {

    @BindView(R2.id.tv_personal_info) TextView tvPersonalInfo; //个人信息
    @BindView(R2.id.tv_change_password) TextView tvChangePassword; //密码修改
    @BindView(R2.id.tv_version) TextView tvVersionInfo; //版本号
    @BindView(R2.id.iv_version_tip) ImageView ivVersionTip; //版本红点
    @BindView(R2.id.tv_exit_login) TextView tvExitLogin; //退出按钮
    @BindView(R2.id.tv_clear_cache) TextView tvClearCache; //缓存大小
    /**
     * Decides what the next storage grant does: true calls the presenter's logout, false only
     * reloads the text. It is set only by the clear dialog and reset in showSchoolName.
     */
    private Boolean clearCacheFlag = false;

    /**
     * Filled when SettingAct$$ARouter$$Autowired injects this activity; it may still be null,
     * which onEventReceived allows for.
     */
    @Autowired
    MainService mainService;

    @Override
    public ProfilePresenterImpl createPresenter() {return new ProfilePresenterImpl(this, context);}

    public static void start(Activity activity) {activity.startActivity(new Intent(activity, SettingAct.class));}

    @Override
    protected int getLayoutId() {return R.layout.account_act_setting;}

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Injection runs before the base setup so mainService is set before anything else on this
        // screen can use it.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);

        boolean isVisitor = AccountStore.isVisitor(context);
        int versionCode = AppUtil.getVersionCode(context);
        String versionName = AppUtil.getVersionName(context);
        int latestVersionCode = AccountStore.getUpdateVersion(context);
        tvVersionInfo.setText(versionName);
        // The dot shows only when the stored update version is higher: stored 12 against installed
        // 10 shows it, and 10 against 10 hides it.
        ivVersionTip.setVisibility(latestVersionCode > versionCode ? View.VISIBLE : View.GONE);
        tvPersonalInfo.setVisibility(isVisitor? View.GONE:View.VISIBLE);
        // The label also serves as state: onClick compares this text to choose between opening
        // login and showing the logout dialog.
        tvExitLogin.setText(getString(isVisitor? R.string.account_login_now:R.string.account_exist_login));
        boolean isExternalUser = AccountStore.isExternalUser(context);
        // Password change is hidden for visitors and for external users.
        tvChangePassword.setVisibility((isVisitor||isExternalUser)? View.GONE:View.VISIBLE);
        // Requested at startup while clearCacheFlag is still false, so a grant here only loads the
        // cache text.
        requestStoragePermission(1009);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.account_setting));
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    /**
     * SettingAct_ViewBinding routes every listed view here; fast repeat taps are dropped before
     * the id is matched.
     */
    @OnClick({R2.id.tv_change_password, R2.id.tv_personal_info, R2.id.layout_version, R2.id.tv_exit_login
            , R2.id.layout_setting_linces, R2.id.layout_cache})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_change_password) {//密码修改
            PasswordChangeAct.start(this);
        } else if (id == R.id.tv_personal_info) {//个人信息
            MyInfoAct.start(this);
        } else if (id == R.id.layout_version) {//版本更新
            // Passes true to checkAppUpdate; an error becomes an error toast, and an update result
            // opens the update dialog.
            AppApi.getInstance().checkAppUpdate(SettingAct.this, true, error -> showMessage(ToastHelper.ToastType.ERROR2, error.toString()), updateInfo -> AppDialogs.showUpdateDialog(SettingAct.this, getSupportFragmentManager(), updateInfo));
        } else if (id == R.id.tv_exit_login) {//退出登录
            // A visitor sees the login label, so the tap opens phone login instead of the logout
            // dialog.
            if (tvExitLogin.getText().toString().equals(getString(R.string.account_login_now))){
                KLXTLoginByPhoneAct.start(this);
            }else{
                showLogoutDialog();
            }
        } else if (id == R.id.layout_setting_linces) {//用户服务协议
            CommonWebViewAct.start(this, "http://www.service-site.example/agreement.htm", "服务协议", "", false);
        } else if (id == R.id.layout_cache) {//清除缓存
            showClearCacheDialog();
        }
    }

    /**
     * Builds a confirm dialog from three DialogView parts. Confirm removes the stored user and the
     * youke id before calling GuestLoginPresenter.checkAutoLogin, so that check runs after the
     * stored user is gone. Cancel and any other button only dismiss the dialog.
     */
    private void showLogoutDialog() {
        View headeView = new DialogView(this).getHeaderView(false, getString(R.string.common_tip_text),
                false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.account_setting_loginout), false);
        View footerView = new DialogView(this).getFooterView(false, true, false,
                getString(R.string.common_cancel), getString(R.string.common_sure), "");

        CommonFragmentDialog.newInstance().setHeadView(headeView)
                .setFooterView(footerView).setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int id = v.getId();
                        if (id == R.id.confirm_btn) {
                            dialog.dismiss();
                            AccountStore.removeUser(context);
                            AccountStore.clearYoukeId();
                            new GuestLoginPresenter(SettingAct.this).checkAutoLogin();
                        } else if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Shows a one-item list dialog with a centered title and a cancel footer. Tapping the item
     * only sets clearCacheFlag and requests storage permission; the presenter call itself happens
     * in onPermissionsGranted.
     */
    private void showClearCacheDialog() {
        List<DialogItemInfo> data = new ArrayList<>();
        data.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.account_clear), 0, 0));
        View headeView = LayoutInflater.from(context).inflate(R.layout.common_dialog_header_title_text, null);
        TextView tvTitle = (TextView) headeView.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.account_is_clear_cache));
        tvTitle.setTextColor(ResourceUtils.getColor(context, R.color.common_color_666666));
        tvTitle.setGravity(Gravity.CENTER);

        CommonFragmentDialog.newInstance().setHeadView(headeView)
                .setFooterView(R.layout.common_dialog_bottom_cancle).setIsListHolder(true).setData(data)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        // Dismissed first, so the dialog closes even when the tapped item cannot
                        // be used.
                        dialog.dismiss();
                        String text = null;
                        // The cast is guarded: an item that is not a DialogItemInfo leaves text
                        // null, and the tap is ignored.
                        try {
                            text = ((DialogItemInfo) item).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (text == null) {
                            return;
                        }
                        // Matched by label against the single item added above.
                        if (getString(R.string.account_clear).equals(text)) {
                            clearCacheFlag = true;
                            requestStoragePermission(1009);
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                if (v.getId() == R.id.btn_action_cancel) {
                    dialog.dismiss();
                }
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * Writes whatever string arrives to tvClearCache and resets clearCacheFlag, so later grants
     * only refresh the text. The null check covers calls that arrive after unbind has cleared the
     * view.
     */
    @Override
    public void showSchoolName(String schoolName) {
        clearCacheFlag = false;
        if (tvClearCache != null)
            tvClearCache.setText(schoolName);
    }

    /**
     * Every activity in AppActivityStack is finished first, then isYouKe picks the next screen:
     * the main screen through mainService when it is set, otherwise phone login. If isYouKe is
     * true and mainService is null, no new screen opens.
     */
    @Override
    public void onEventReceived(Boolean isYouKe) {
        AppActivityStack.getInstance().finishAll();
        if (isYouKe) {
            if (mainService != null) {
                mainService.openMainWithBundle((Context) this, (Bundle) null, 0);
            }
        } else {
            KLXTLoginByPhoneAct.start(this);
        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise reloads the cache text and confirms
     * the clear with a success toast.
     */
    @Override
    public void onLogout() {
        if (isFinishing()) return;
        getPresenter().loadSchoolName();
        showMessage(ToastHelper.ToastType.SUCCESS2, getString(R.string.account_already_clear_cache));
    }

    /**
     * Only code 1009 asks for the read and write storage permissions; any other code does nothing.
     */
    private void requestStoragePermission(int code) {
        if (code == 1009) requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage), code, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    /**
     * Acts only when the granted count equals the length of READ_WRITE_STORAGE_PERMISSIONS. For
     * example, if the array held two permissions and only one were granted, neither the text nor
     * the flag would change.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            if (perms.size() == AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length) {
                if (clearCacheFlag) getPresenter().logout(); else getPresenter().loadSchoolName();
            }
        }
    }
}
