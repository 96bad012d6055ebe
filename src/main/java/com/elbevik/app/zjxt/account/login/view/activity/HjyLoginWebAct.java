/*
 * Loads a login page in the shared web view screen, calls the page's apiReady function after each
 * page load, and waits for the page to call the gotoApp bridge handler. The handler pulls the
 * tick, the signature and the account JSON out of the payload. verifyLoginSign accepts the login
 * only when the user type is not 1, the tick is at most a minute old, and the MD5 of account, tick
 * and salt matches the sign. An accepted login is posted on RxBus event 17, as in the scan path of
 * HJYLoginAct.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.Md5Utils;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;

public class HjyLoginWebAct extends CommonWebViewAct {

    @Autowired
    MainService mainService;//主界面Provider服务

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, HjyLoginWebAct.class);
        // The "extra.webUrl" extra carries the page to load; this class never reads it itself.
        intent.putExtra("extra.webUrl", url);
        activity.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Injection runs before super.initVariables, so mainService is set before the base setup.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        backText.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        webView.registerHandler("gotoApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonparam = JSONObject.parseObject(data);
                    long tick = jsonparam.getLong("Ticks");
                    String sign = jsonparam.getString("Sign");
                    // the account object is the innermost {...} block of the payload
                    String account = data.substring(data.lastIndexOf("{"), data.indexOf("}") + 1);
                    // The raw account text, not a re-serialized copy, is passed on, because the
                    // signature is checked against the exact characters received.
                    UserInfo userInfo = JSONObject.parseObject(account, UserInfo.class);
                    verifyLoginSign(tick, sign, userInfo, account);
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                }
            }
        });
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onPageLoad(WebView view, String url) {
        super.onPageLoad(view, url);
        // Calls the page's global apiReady function after every page load.
        webView.loadUrl("javascript:apiReady()");
    }

    private void verifyLoginSign(long tick, String sign, UserInfo loginAccount, String account) {
        // User type 1 is refused before any time or signature check.
        if (loginAccount.getUserType() == 1) {
            showHub(ToastHelper.ToastType.ERROR2, "教师身份无法登录到学生端，请关闭重试！");
            return;
        }
        // the ticks are in seconds; the login data is valid for one minute
        long timeSpan = DateUtils.currentTimeMillis() - tick * 1000;
        // For example, tick 100 gives 100000 ms. At 160500 ms the span is 60500, which is over
        // 60000, so the login is refused.
        if (timeSpan > 60 * 1000) {
            showHub(ToastHelper.ToastType.ERROR2, "登录信息已失效，请关闭重试！");
            return;
        }
        // The expected sign is the MD5 of the raw account text, the tick in decimal and a fixed
        // salt. equals compares case-sensitively, so the page must send the same letter case that
        // Md5Utils produces.
        String serverSign = Md5Utils.md5(account + tick + "YOUR_SIGN_SALT");
        Log.d(className, sign + "\n" + serverSign);
        if (sign.equals(serverSign)) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.from = 2;

            LoginResult result = new LoginResult();
            result.userInfo = loginAccount;
            result.request = loginRequest;
            // Uses the same code and event id as the single-user path in
            // HJYLoginAct.showScanUsers.
            result.code = 3003;
            RxBus.getInstance().post(17, result);
        } else {
            // A signature mismatch shows the same message as a tick that is too old.
            showHub(ToastHelper.ToastType.ERROR2, "登录信息已失效，请关闭重试！");
        }
    }

    @Override
    protected String getWhiteListSource() {
        // Returns the same handler name that initListeners registers.
        return "gotoApp";
    }
}
