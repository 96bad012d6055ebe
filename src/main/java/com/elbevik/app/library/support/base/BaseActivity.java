/*
 * Adds a loading dialog, toast helpers and runtime-permission handling through the EasyPermissions
 * library on top of the base activity. The dialog is created lazily and reused while it is shown,
 * and the field is cleared on dismiss. onDestroy dismisses it before the base teardown. Permission
 * results from the framework are forwarded to EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied on this activity.
 */
package com.elbevik.app.library.support.base;

import android.support.annotation.NonNull;

import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.library.support.widget.CustomToast;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends BaseAbstractActivity implements EasyPermissions.PermissionCallbacks {

    protected LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 显示Toast
     */
    public void showToast(String msg) {
        CustomToast.show(context, msg, false);
    }

    public void showToastWithFlag(String msg, boolean isFlag) {
        CustomToast.show(this.context, msg, isFlag);
    }

    /**
     * 显示等待框
     */
    public void showLoading(String msg, boolean isCancel) {
        // Skipped while the activity is finishing, since showing a dialog on a finishing window
        // can fail.
        if (!isFinishing()) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this);
            }
            // Show runs before the message and cancelable flag are set, so both apply to the
            // visible dialog; a repeated call reuses the same instance and only updates text and
            // flag.
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(isCancel);
        }
    }

    /**
     * 显示可取消等待框
     */
    public void showCancelableLoading(String msg) {
        showLoading(msg, true);
    }

    /**
     * 关闭等待框
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a fresh dialog and makes
            // repeated dismiss calls do nothing.
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only when a permission is set to never ask again does the settings dialog appear, with
        // request code 1; a plain denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ///拒绝点不再提示权限申请
            showSettingsDialog(this.getString(R.string.permission_not_ask_again), 1);
        }
    }

    /**
     * 显示权限设置弹窗
     *
     * @param msg         - 需要提示的信息
     * @param requestCode - 请求码
     */
    protected void showSettingsDialog(String msg, int requestCode) {
        if (!isFinishing()) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(msg).setRequestCode(requestCode).build().show();
        }
    }

    /**
     * 请求权限检查
     * @param rationale-权限说明
     * @param requestCode-请求码
     * @param perms-权限数组
     */
    protected void checkAndRequestPermissions(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        // When every permission is already held, the granted callback runs at once with the full
        // list instead of going through a system request.
        if (EasyPermissions.hasPermissions(this, perms)) {
            ///已经拥有该权限时
            this.onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

}
