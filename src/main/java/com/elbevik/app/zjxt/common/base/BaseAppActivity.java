/*
 * Base activity that gives every screen the same shared behaviour. It binds views and sets up a
 * title bar whose left button closes the screen. It pairs JPush and MobclickAgent tracking across
 * onResume and onPause, and offers a reusable loading dialog and toast messages. It handles
 * runtime permissions through EasyPermissions: results flow from onRequestPermissionsResult to
 * onPermissionsGranted or onPermissionsDenied, and a permanent denial opens the app-settings
 * dialog. Toasts, the loading dialog and the settings dialog are all skipped while the activity is
 * finishing.
 */
package com.elbevik.app.zjxt.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.titlebar.BGATitleBar;
import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.support.base.BaseAbstractActivity;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.callback.PermissionCallback;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAppActivity extends BaseAbstractActivity implements PermissionCallback {

    /**
     * Created lazily by showLoading and reused until dismissLoading sets it back to null.
     */
    private LoadingDialog loadingDialog;

    protected Unbinder unbinder;

    protected BGATitleBar titleBar;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The Unbinder kept here is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initTitleBar(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each tracking call here has a matching call in onPause, and onPageStart and onPageEnd
        // use the same className, so a page's start and end carry the same name.
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(className);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is still null if initVariables never ran, and unbind is skipped in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Runs after unbinding and hands the destroyed activity to the application-wide
        // BaseAppContext instance.
        BaseAppContext.instance.watch(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar(Bundle savedInstanceState) {
        // findViewById returns null when the layout has no view with id titlebar. In that case no
        // delegate is set, and titleBar stays null for subclasses.
        titleBar = (BGATitleBar) findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.setDelegate(new BGATitleBar.Delegate() {
                @Override
                public void onClickLeftCtv() {
                    // Only the left (back) button closes the screen; the others do nothing.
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
    }

    public void showMessage(ToastHelper.ToastType type, String msg) {
        // Once finish has been called, the toast is silently dropped.
        if (!isFinishing()) {
            ToastHelper.show(this, type, msg);
        }
    }

    public void showLoading(String msg, boolean cancelable) {
        if (!isFinishing()) {
            // One dialog is reused across calls. Each call shows it and then updates its message
            // and cancelability, so a second call changes the text of a dialog that is already
            // visible.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String msg) {
        // Defaults to a loading dialog the user can cancel.
        showLoading(msg, true);
    }

    public void dismissLoading() {
        // Nulling the field makes the next showLoading build a new dialog. While the activity is
        // finishing, nothing is dismissed or reset here.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as receiver lets EasyPermissions route the outcome to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog opens only when at least one denied permission is marked
        // never-ask-again, and it uses request code 1018. Any other denial does nothing here.
        if (perms != null && perms.size() > 0) {
            boolean resule = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
            if (resule) {
                showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 1018);
                return;
            }
        }
    }

    /**
     * 请求权限
     * @param rationale
     * @param requestCode
     * @param perms
     */
    protected void requestPermissionsIfNeeded(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        // When every permission is already held, the grant callback runs at once with the full
        // list, so subclasses handle both the prompted and the already-granted case in
        // onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    /**
     * 显示权限设置对话框
     * @param rationale
     * @param requestCode
     */
    protected void showPermissionSettingsDialog(String rationale, int requestCode) {
        // The request code set on the dialog is the one the activity receives back after the user
        // returns from the settings screen.
        if (!isFinishing()) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setTitle(getString(R.string.permission_deny_again_title))
                    .setPositiveButton(getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }
    }

}
