/*
 * Web page screen built on the library's web view activity, adding a close text, a text back
 * button, a retry screen on load errors, and optional analytics and usage-time tracking. The
 * static start helpers put the URL, title, progress flag, an analytics event name and optionally a
 * module path into the Intent, and initVariables reads them back after the base setup. A non-blank
 * event name turns on Umeng page start and end calls in onResume and onPause. A non-blank module
 * path brackets the screen's life with UserDurationLogger start and stop recording calls.
 */
package com.elbevik.app.zjxt.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseCommonWebViewAct;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.job.UserDurationLogger;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.umeng.analytics.MobclickAgent;

public class CommonWebViewAct extends BaseCommonWebViewAct {
    public static final String EXTRA_UMENG_EVENT = "extra.umengEvent";
    /**
     * Read with a default of true; neither start helper writes it, so screens opened through them
     * show the close text.
     */
    public static final String EXTRA_IS_SHOW_CLOSE = "extra.isshowClose";
    public static final String EXTRA_MODULE_PATH = "extra.module.path";

    protected TextView finishText, backText;
    protected ProgressFrameLayout progressLayout;

    protected String umengEvent;
    protected String modulePath;

    public static void start(Activity mContext, String webUrl, String webTitle, String umengEvent, boolean isProgress) {
        Intent intent = new Intent(mContext, CommonWebViewAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        intent.putExtra("extra.progress", isProgress);
        intent.putExtra(CommonWebViewAct.EXTRA_UMENG_EVENT, umengEvent);
        mContext.startActivity(intent);
    }

    /**
     * Same as start plus a module path, which makes this screen record time spent through
     * UserDurationLogger until it is destroyed.
     */
    public static void startWithModulePath(Activity mContext, String webUrl, String webTitle, String umengEvent, boolean isProgress, String modulePath) {
        Intent intent = new Intent(mContext, CommonWebViewAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        intent.putExtra("extra.progress", isProgress);
        intent.putExtra(CommonWebViewAct.EXTRA_UMENG_EVENT, umengEvent);
        intent.putExtra(CommonWebViewAct.EXTRA_MODULE_PATH, modulePath);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_act_common_webview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseAppContext.instance.watch(this);
        // Same blank check as in bindViews, so stop is only called when recording was started.
        if(!StringUtils.isBlank(modulePath)) {
            UserDurationLogger.getInstance().stopRecording();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @SuppressWarnings("deprecation")
    protected void initVariables(final Bundle savedInstanceState) {
        finishText = (TextView) findViewById(R.id.tv_finish);
        backText = (TextView) findViewById(R.id.tv_back);
        progressLayout = (ProgressFrameLayout) findViewById(R.id.refresh_content);

        super.initVariables(savedInstanceState);

        // The base back button is hidden in favour of the text back button, which initListeners
        // wires to goBack.
        backButton.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        umengEvent = getIntent().getStringExtra(EXTRA_UMENG_EVENT);
        Boolean isshowClose = getIntent().getBooleanExtra(EXTRA_IS_SHOW_CLOSE,true);
        finishText.setVisibility(isshowClose ? View.VISIBLE : View.GONE);

        this.modulePath = getIntent().getStringExtra(EXTRA_MODULE_PATH);

        // Must follow the modulePath read above, since bindViews decides from that field whether
        // to start recording.
        bindViews();
    }

    // Starts recording the time spent in the module, if a module path was given
    private void bindViews() {
        if (!StringUtils.isBlank(modulePath)) {
            UserDurationLogger.getInstance().startRecording(modulePath);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        finishText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ClickUtils drops taps that come in quick succession, so finish or goBack runs
                // once per burst.
                if (ClickUtils.isFastClick()) return;
                finish();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                goBack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics runs only when an event name was passed; onPause ends the page under the same
        // name.
        if (!StringUtils.isBlank(umengEvent)) {
            MobclickAgent.onPageStart(umengEvent);
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!StringUtils.isBlank(umengEvent)) {
            MobclickAgent.onPageEnd(umengEvent);
        }
    }

    @Override
    protected void showLoadError() {
        // Shows the network error view; its retry button reloads through loadPage, and onPageLoad
        // switches back to the content.
        progressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    @Override
    protected void onPageLoad(WebView view, String url) {
        super.onPageLoad(view, url);
        // Returns the frame to the web content once a page load is reported, replacing any error
        // view shown before.
        progressLayout.showContent();
    }

    /**
     * Shortcut for subclasses to show a typed toast from this activity.
     */
    protected void showHub(ToastHelper.ToastType type, String msg) {
        ToastHelper.show(this, type, msg);
    }

    @Override
    protected void updateTitle(android.webkit.WebView view, String title) {
        super.updateTitle(view, title);
        if (view == null) {
            return;
        }
        if (!StringUtils.isBlank(view.getUrl()) && title != null && view.getUrl().contains(title)) {
            titleView.setText("快乐学堂");
        }
    }

}
