/*
 * Scans a QR code and returns its text to the activity that started it. The screen opens for
 * result, asks for camera and storage permissions, and only when every requested permission is
 * granted places a CaptureFragment in the container with this activity as its callback. Success or
 * failure ends the screen with RESULT_OK and the decoded text under RESULT_QRCODE, where a failure
 * gives an empty string.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;

import java.util.List;

public class QRCodeScanAct extends BaseAppActivity implements com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback {

    /**
     * Result key that callers read from the returned Intent; it is a mutable static, not a
     * constant.
     */
    public static String RESULT_QRCODE = "qrcode.result";

    /**
     * Request code 1025 is what the caller's onActivityResult receives for this screen.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, QRCodeScanAct.class);
        context.startActivityForResult(intent, 1025);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_qrcode_scan;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // No scanner is shown until the permission result arrives in onPermissionsGranted with
        // code 1002.
        requestCameraPermission(1002);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.account_qrcode_title));
        // Only the left button acts; it closes the screen without setting a result.
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {//左边按钮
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

    private void requestCameraPermission(int requestCode) {
        // The request code passed here is echoed back and checked in onPermissionsGranted.
        requestPermissionsIfNeeded(getString(R.string.common_permission_app_camera), requestCode,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // A partial grant is not enough: if the array requests N permissions and only N − 1 come
        // back, no scanner is shown.
        if (requestCode == 1002 && AppConstants.CAMERA_STORAGE_PERMISSIONS.length == perms.size()) {// 如果请求的权限全部授权成功
            com.uuzuche.lib_zxing.activity.CaptureFragment fragment = new com.uuzuche.lib_zxing.activity.CaptureFragment();
            // The capture fragment is given a custom camera layout through its arguments before it
            // is attached.
            com.uuzuche.lib_zxing.activity.CodeUtils.setFragmentArgs(fragment, R.layout.account_layout_qrcode_camera);
            fragment.setAnalyzeCallback(this);
            // replace rather than add, so a repeated grant swaps the fragment instead of stacking
            // a second camera view.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, fragment).commit();
        }
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_QRCODE, result);
        // Both paths report RESULT_OK, so callers must treat an empty string as a failed scan.
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    @Override
    public void onAnalyzeFailed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_QRCODE, "");
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }
}
