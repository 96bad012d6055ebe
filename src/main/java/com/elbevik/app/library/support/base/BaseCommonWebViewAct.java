/*
 * Web page screen built on a jsbridge BridgeWebView. start passes a URL, a title and two flags as
 * intent extras; initVariables reads them after binding views and configuring the WebView,
 * initListeners installs the page and chrome clients, and initData loads the page. App-store style
 * links go to an installed app or to AppUtil.openUrl, and tel: links go to a system view intent.
 * Other URLs go to H5WebViewClient, with host lists built from pipe-separated strings. The empty
 * protected methods are hooks a subclass overrides to react to page events, errors, custom views
 * and the right button.
 */
package com.elbevik.app.library.support.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;

public class BaseCommonWebViewAct extends BaseActivity {
    /**
     * Intent extra keys shared by start and initVariables; a caller building its own intent must
     * use these same keys.
     */
    public static final String EXTRA_WEB_URL = "extra.webUrl";
    public static final String EXTRA_WEB_TITLE = "extra.webTitle";
    public static final String EXTRA_PROGRESS = "extra.progress";
    public static final String EXTRA_IS_RIGHT = "extra.isright";

    protected View rootLayout;
    protected ImageButton backButton;
    protected TextView titleView;
    protected Button rightButton;
    protected ProgressBar progressBar;
    protected BridgeWebView webView;
    protected String webTitle;
    protected String webUrl;
    protected boolean showProgress = true;
    protected boolean showRightButton = false;
    protected TaskExecutor taskExecutor;

    public static void start(Activity activity, String webUrl, String webTitle, boolean isRight, boolean showProgress) {
        // The intent always targets this class, so a subclass needs its own starter to be launched
        // with these extras.
        Intent intent = new Intent(activity, BaseCommonWebViewAct.class);
        intent.putExtra(EXTRA_WEB_URL, webUrl);
        intent.putExtra(EXTRA_WEB_TITLE, webTitle);
        intent.putExtra(EXTRA_PROGRESS, showProgress);
        intent.putExtra(EXTRA_IS_RIGHT, isRight);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_webview;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键时先处理网页回退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pauses and resumes the WebView together with the activity; the null check covers a
        // webView field that is not yet bound.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, which then dismisses the loading dialog
        // and removes this activity from the stack.
        ClickUtils.destroyWebView(this, webView);
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);//设置状态栏透明
        ActivityUtils.fitStatusBar(this);
        // Views must be bound before configureWebView and onInitWebView touch webView, and before
        // the code below sets the button and title.
        bindViews();
        ClickUtils.configureWebView(webView);
        onInitWebView();
        webTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        // When the extras are missing, the progress bar defaults to shown and the right button to
        // hidden.
        showProgress = getIntent().getBooleanExtra(EXTRA_PROGRESS, true);
        showRightButton = getIntent().getBooleanExtra(EXTRA_IS_RIGHT, false);
        if (showRightButton) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        taskExecutor = new TaskExecutor();
        titleView.setText(webTitle);
        // JavaScript is enabled after onInitWebView, so a subclass cannot turn it off from that
        // hook.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick treats as too quick are dropped before the hook
                // runs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onBackClick(v);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onRightClick(v);
            }
        });

        // Host lists and error codes are read once, when this client is built, so overrides of
        // their sources must return their values by the time initListeners runs.
        webView.setWebViewClient(new H5WebViewClient(webView, getWhiteListHosts(), getBlackListHosts(), getAllowedErrorCodes()) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageStart(view, url, favicon);
            }


            @Override
            public void onPageLoadFinished(WebView view, String url) {
                BaseCommonWebViewAct.this.onPageLoad(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // showLoadError runs first and then the subclass hook onReceivedError2, both after
                // the base client's own handling.
                showLoadError();
                onReceivedError2(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title is read here only above API 19; onReceivedTitle below also
                // updates it, so both can set the title for one page.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    String title = view.getTitle();
                    updateTitle(view, title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isQQAppStoreUrl(url)) {
                    String pkgName = null;
                    // Example: for a URL containing &pkgname=com.example.app, the text after the
                    // eight-character marker gives com.example.app; if several parts hold the
                    // marker, the last one wins.
                    String[] split = url.split("&");
                    for (String s : split) {
                        if (s.contains("pkgname=")) {
                            pkgName = s.substring(s.indexOf("pkgname=") + 8, s.length());
                        }
                    }
                    if (!TextUtils.isEmpty(pkgName)) {
                        // If the app is installed it is launched and this screen closes;
                        // otherwise, or with no package name, the URL goes to AppUtil.openUrl.
                        // Returning true keeps the WebView from loading it.
                        if (AppUtil.isAppInstalled(context, pkgName)) {
                            AppUtil.launchApp(context, pkgName);
                            finish();
                        } else {
                            AppUtil.openUrl(context, url);
                        }
                    } else {
                        AppUtil.openUrl(context, url);
                    }
                    return true;
                }
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with a certificate error is not
                // shown.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Uses the webView field rather than the view argument; updateTitle ignores blank
                // titles.
                updateTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Logging happens before super, which still decides the return value.
                logConsoleMessage(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                onShowCustomView2(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                onCustomViewHidden();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The request is answered only on API 21 and up; the origin check decides between
                // granting every requested resource and denying all of them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPermissionOriginAllowed(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                onPermissionCanceled(request);
            }

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Poster shown for video elements before playback, decoded from a library drawable
                // each time it is requested.
                return ImageUtils.decodeResourceBitmap(context, R.drawable.default_video_poster);
            }
        });
    }

    @Override
    protected void initData() {
        loadPage();
    }


    /**
     * Allows an origin whose host equals the loaded page's host, equals a white-list entry, or
     * ends with a dot plus an entry, all ignoring case. Example: the entry example.com allows
     * m.example.com but not badexample.com, since the dot must come before the entry. A host of
     * exactly .example.com fails the length check. Null or empty hosts, and blank entries, never
     * match.
     */
    private boolean isPermissionOriginAllowed(Uri origin) {
        String host = origin == null ? null : origin.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (!StringUtils.isBlank(webUrl) && host.equalsIgnoreCase(Uri.parse(webUrl).getHost())) {
            return true;
        }
        String[] hosts = getWhiteListHosts();
        if (hosts != null) {
            for (String h : hosts) {
                String allowed = h == null ? "" : h.trim();
                if (allowed.isEmpty()) {
                    continue;
                }
                if (host.equalsIgnoreCase(allowed)) {
                    return true;
                }
                String suffix = "." + allowed;
                if (host.length() > suffix.length()
                        && host.regionMatches(true, host.length() - suffix.length(), suffix, 0, suffix.length())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isQQAppStoreUrl(String url) {
        // True only when the URL holds both the app-store host text and a pkgname= parameter,
        // anywhere in the string.
        if (TextUtils.isEmpty(url) || !url.contains("a.app.qq.com") || !url.contains("pkgname=")) {
            return false;
        } else {
            return true;
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.relativeLayout);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        webView = (BridgeWebView) findViewById(R.id.bridge_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    protected void loadPage() {
        // With no network or a blank URL, nothing is loaded and showLoadError runs; an app-store
        // URL is passed out and this screen finishes without loading it.
        if (!AppUtil.isNetworkConnected(context)) {
            showLoadError();
        } else {
            if (!StringUtils.isBlank(webUrl)) {
                if (isQQAppStoreUrl(webUrl)) {
                    AppUtil.openUrl(context, webUrl);
                    finish();
                } else {
                    webView.loadUrl(webUrl);
                }
            } else {
                showLoadError();
            }
        }
    }

    /**
     * Empty hook called when there is no network, when the URL is blank, and on every received
     * error; subclasses show their error view here.
     */
    protected void showLoadError() {

    }

    protected void onBackClick(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
        goBack();
    }

    protected void goBack() {
        // Steps back in page history while there is any; only at the first page does it finish the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    protected void logConsoleMessage(ConsoleMessage consoleMessage) {
        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        // Only ERROR level messages are logged, stamped with the current time, at debug level
        // under the subclass name.
        if (level == ConsoleMessage.MessageLevel.ERROR) {
            String currentTime = DateUtils.formatCurrentTime("yyyy-MM-dd-HH-mm-ss");
            String logMsg = currentTime + "   [" + level + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId()
                    + ":" + consoleMessage.lineNumber() + ")";
            Log.d(className, logMsg);
        }
    }

    protected void updateTitle(WebView view, String title) {
        if (!StringUtils.isBlank(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 更新进度条
     */
    protected void updateProgress(WebView view, int progress) {
        if (!showProgress) {
            return;
        }
        // A value of 100 hides the bar; any lower value shows it again if hidden, so a new page
        // after a finished one brings the bar back.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * 可以被 H5 使用的域名
     */
    protected String[] getWhiteListHosts() {
        // Splits the source on the pipe character. Example: a.com|b.com gives a.com and b.com. An
        // empty source gives null instead of an empty array, and isPermissionOriginAllowed treats
        // that as having no entries.
        StringBuffer whiteListHosts = new StringBuffer();
        String whiteListSource = getWhiteListSource();
        if (!TextUtils.isEmpty(whiteListSource)) {
            whiteListHosts.append(whiteListSource);
            return whiteListHosts.toString().split("\\|");
        } else {
            return null;
        }
    }

    /**
     * 禁止被 H5 使用的域名
     */
    protected String[] getBlackListHosts() {
        // Same split as the white list; the result is used only by H5WebViewClient.
        StringBuffer blackListHosts = new StringBuffer();
        String blackListSource = getBlackListSource();
        if (!TextUtils.isEmpty(blackListSource)) {
            blackListHosts.append(blackListSource);
            return blackListHosts.toString().split("\\|");
        } else {
            return null;
        }
    }

    protected int[] getAllowedErrorCodes() {
        int[] errorCodes = getDefaultErrorCodes();
        // Returns a copy of the defaults, so changes to the result do not reach the array from
        // getDefaultErrorCodes; by default the array is empty.
        int[] allowedErrorCodes = new int[errorCodes.length];
        System.arraycopy(errorCodes, 0, allowedErrorCodes, 0, errorCodes.length);
        return allowedErrorCodes;
    }

    protected int[] getDefaultErrorCodes() {
        return new int[0];
    }

    protected void onReceivedError2(WebView webView, WebResourceRequest request, WebResourceError error) {
    }

    protected void onInitWebView() {

    }

    protected void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {

    }

    protected void onCustomViewHidden() {

    }

    protected void onPermissionCanceled(PermissionRequest request) {

    }

    protected void onPageStart(WebView webView, String url, Bitmap favicon) {

    }

    protected void onPageLoad(WebView webView, String url) {

    }

    protected void onRightClick(View v) {

    }

    /**
     * Pipe-separated host source; the empty default yields no white list, so only the page's own
     * host passes isPermissionOriginAllowed.
     */
    protected String getWhiteListSource() {
        return "";
    }

    protected String getBlackListSource() {
        return "";
    }
}
