/*
 * Shows scan-login instructions for one HjyItem passed in the start intent, and opens the QR
 * scanner from the scan button. The scanner's result is reduced to its key query parameter and
 * handed to the presenter, which answers through showScanUsers. A single returned user of type 0
 * is logged in by posting a LoginResult on RxBus event 17. Several users go to a selector screen
 * with the same request. An animated sketch runs from setup until onDestroy.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.account.login.presenter.ScanLoginContract;
import com.elbevik.app.zjxt.account.login.presenter.ScanLoginPresenter;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;

import java.util.ArrayList;

public class HJYLoginAct extends BaseAppMVPActivity<ScanLoginPresenter> implements ScanLoginContract.ScanLoginView {
    @BindView(R2.id.iv_sketch_map)
    ImageView ivSketchMap;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_url)
    TextView tvUrl;
    @BindView(R2.id.tv_scan_tip)
    TextView tvScanTip;
    private AnimationDrawable animationDrawable;
    /**
     * Intent extra key shared by start and initVariables. The item is read back with
     * getSerializableExtra.
     */
    private static final String EXTRA_HJY_INFO = "extra_hjy_Info";
    private HjyItem loginInfo;


    @Override
    public ScanLoginPresenter createPresenter() {
        return createLoginPresenter();
    }

    public static void start(Activity activity, HjyItem loginInfo) {
        Intent intent = new Intent(activity, HJYLoginAct.class);
        intent.putExtra(EXTRA_HJY_INFO, loginInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_scan;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.account_scan_text_1));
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

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        loginInfo = (HjyItem) getIntent().getSerializableExtra(EXTRA_HJY_INFO);
        // Without the item none of the texts can be filled, so the activity closes at once.
        if (loginInfo == null) {
            finish();
            return;
        }
        tvName.setText(getString(R.string.account_scan_area_user, loginInfo.getName()));
        tvScanTip.setText(getString(R.string.account_scan_tip_1,loginInfo.getName()));
        tvUrl.setText(getString(R.string.account_scan_tip_url,loginInfo.getName(),loginInfo.getLoginUrl()));
        // The image in the layout must carry an AnimationDrawable, or this cast throws. The
        // reference is kept so that onDestroy can stop it.
        animationDrawable = (AnimationDrawable) ivSketchMap.getDrawable();
        animationDrawable.start();
    }

    public ScanLoginPresenter createLoginPresenter() {
        return new ScanLoginPresenter(this, this);
    }

    @OnClick(R2.id.btn_scan)
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one. This adds to the debouncing
        // listener installed by the binding.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_scan) {
            QRCodeScanAct.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is treated as the scanner's; neither requestCode nor resultCode is
        // checked.
        if (data != null) {
            try {
                String rawQRCode = data.getStringExtra(QRCodeScanAct.RESULT_QRCODE);
                if (CommonConstants.isDebugMode()) {
                    Log.d(className, "[QrCode] message: " + rawQRCode);
                }
                if (!rawQRCode.contains("key")) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_parse_qrcode_error));
                    return;
                }

                String key = Uri.parse(rawQRCode).getQueryParameter("key");
                if (TextUtils.isEmpty(key)) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_parse_qrcode_error));
                    return;
                }

                // The network is checked last, so a malformed code reports a parse error even when
                // offline.
                if (!AppUtil.isNetworkConnected(context)) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
                    return;
                }
                getPresenter().onScanResult(key);

            } catch (Exception ex) {
                // Any exception while reading or parsing the result is only logged, and no message
                // is shown.
                Log.d(className, Log.getStackTraceString(ex));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the looping animation started in initVariables. The null check covers an activity
        // that closed before the animation started.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    public void showScanUsers(ArrayList<UserInfo> lstUsers) {
        // A null or empty list, or an activity that is finishing, ends in the no-users message.
        if (!isFinishing() && lstUsers != null && lstUsers.size() > 0) {
            LoginRequest loginRequest = new LoginRequest();
            // The same request, with from set to 2, is used by both the single-user post and the
            // selector screen.
            loginRequest.from = 2;
            if (lstUsers.size() == 1) {
                UserInfo loginaccount = lstUsers.get(0);
                if (loginaccount == null) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
                    return;
                }
                // only user type 0 may log in here
                if (loginaccount.getUserType() != 0) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_teacher_cant_login_student_app));
                    return;
                }
                LoginResult result = new LoginResult();
                result.userInfo = lstUsers.get(0);
                result.request = loginRequest;
                // Code 3003 and event 17 match the values HjyLoginWebAct posts for a verified web
                // login.
                result.code = 3003;
                RxBus.getInstance().post(17, result);
            } else {
                // With two or more users, the choice is handed to UserListSelectorAct along with
                // the request.
                UserListSelectorAct.startSelector(this, lstUsers, loginRequest);
            }
        } else {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_no_find_users));
        }
    }
}
