/*
 * Shows a JavaScript-bridge WebView under a header bar, with the start URL, title, progress
 * display and right-hand button taken from intent extras. initVariables builds the WebView in
 * code, binds the header, installs a filtering H5WebViewClient and only then loads the URL, so
 * overrides of findViews and of the filter hooks take effect before the first load. Clicked links
 * that isQqAppUrl matches leave the WebView for an installed app or an external opener. Other
 * links go through the shouldInterceptUrl hook and then to the client. Subclasses must implement
 * onPageStarted, which the client forwards to.
 */
package com.elbevik.app.library.support.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;

public abstract class BaseWebViewAct extends BaseActivity {
    public static final String EXTRA_WEB_URL = "extra.webUrl";
    public static final String EXTRA_WEB_TITLE = "extra.webTitle";
    public static final String EXTRA_PROGRESS = "extra.progress";
    public static final String EXTRA_IS_RIGHT = "extra.isright";

    // 标题头部
    protected View layoutHead;
    protected ImageButton headBackButton; // 标题头部返回键
    protected TextView titleView; // 标题
    protected ImageButton headRightButton; // 标题头部向右的键
    protected Button headRightTextButton; // 标题头部向右的键

    protected BridgeWebView webView;
    private ProgressBar progressBar;

    protected String title;
    protected String url;
    protected boolean showProgress;
    protected boolean isRight = false;
	/**
	 * When true, onPageFinished copies the page's own title into the header; the chrome client's
	 * onReceivedTitle sets the header regardless of this flag.
	 */
	protected boolean titleFromWeb = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_webview;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.fitStatusBar(this);
        // 加载进度条
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // 创建webview
        createWebView();
        // 初始化控件
        findViews();
        // The WebView has to exist before this call and before the client is set, which is why
        // createWebView runs first.
        ClickUtils.configureWebView(webView);
        // The filter arrays are computed once, here, from the overridable hooks; later changes to
        // those hooks do not reach this client.
        webView.setWebViewClient(new H5WebViewClient(webView, getFilterHosts(), getFilterSchemes(), getFilterTypes()) {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // 给App设置标题
				if(titleFromWeb){
					// An empty page title is skipped, so the header keeps its current text.
					String webtitle = view.getTitle();
					if (!TextUtils.isEmpty(webtitle)) {
						titleView.setText(webtitle);
					}
				}
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                BaseWebViewAct.this.onPageStarted(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A matching link is handled here and never loaded, because returning true tells
                // the WebView to drop it.
                if (isQqAppUrl(url)) {
                    String pkgname = null;
                    for (String temp : url.split("&")) {
                        if (temp.contains("pkgname=")) {
                            // Takes everything after the 8-character key, so the segment
                            // path?pkgname=com.a.b yields com.a.b; if several segments hold the
                            // key, the last one wins.
                            pkgname = temp.substring(temp.indexOf("pkgname=") + 8, temp.length());
                        }
                    }
                    if (!TextUtils.isEmpty(pkgname)) {
                        if (AppUtil.isAppInstalled(context, pkgname)) {
                            AppUtil.launchApp(context, pkgname);
                            // The activity closes only when the app was launched; in both
                            // external-open branches it stays on screen.
                            finish();
                        } else {
                            AppUtil.openUrl(context, url);
                        }
                    } else {
                        AppUtil.openUrl(context, url);
                    }
                    return true;
                } else if (shouldInterceptUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The extras are read after findViews because the title view and right button they
        // configure must already be bound.
        title = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        url = getIntent().getStringExtra(EXTRA_WEB_URL);
        showProgress = getIntent().getBooleanExtra(EXTRA_PROGRESS, false);
        isRight = getIntent().getBooleanExtra(EXTRA_IS_RIGHT, false);
        if (isRight) {
            headRightTextButton.setVisibility(View.VISIBLE);
        } else {
            headRightTextButton.setVisibility(View.GONE);
        }
        titleView.setText(title);
        // Runs after the client is installed, so the start page also reaches onPageStarted and
        // onPageFinished.
        loadInitialUrl();
    }

    /**
     * Pipe-separated host list read by getFilterHosts; the empty default makes that method return
     * null.
     */
    protected String getFilterHostText() {
        return "";
    }
    
    protected String getFilterSchemeText() {
    	return "";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        headBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history first and closes the activity only when no
                // history is left, the same as onBackPressed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Overwrites the title from the extra whenever the page reports one.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (showProgress) {
                    // Example: at 40 the bar is shown and set to 40; at 100 it is hidden until a
                    // later value below 100 shows it again.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist only from API 11 on.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    // 创建webview
    private void createWebView() {
        RelativeLayout webViewContainer = (RelativeLayout) findViewById(R.id.webview_container);
        // Created in code with the activity as its context and added to the container with both
        // sizes set to MATCH_PARENT, rather than inflated from the layout.
        webView = new BridgeWebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webViewContainer.addView(webView);
    }

    /**
     * Overridable, but an override must still bind every one of these fields, because
     * initVariables and initListeners use them.
     */
    protected void findViews() {
        layoutHead = findViewById(R.id.layout_head);
        headBackButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        headRightButton = (ImageButton) findViewById(R.id.ib_head_right);
        headRightTextButton = (Button) findViewById(R.id.btn_head_right);
    }

    /**
     * Hook for subclasses: returning true consumes the link before the H5WebViewClient default
     * sees it.
     */
    protected boolean shouldInterceptUrl(WebView view, String url) {
        return false;
    }

    protected String[] getFilterHosts() {
        StringBuilder hosts = new StringBuilder();
        String hostText = getFilterHostText();
        if (!TextUtils.isEmpty(hostText)) {
            hosts.append(hostText);
            // The pipe is escaped because split takes a regex; a.com|b.com gives two entries.
            return hosts.toString().split("\\|");
        }
        return null;
    }

    protected String[] getFilterSchemes() {
        StringBuilder schemes = new StringBuilder();
        String schemeText = getFilterSchemeText();
        if (!TextUtils.isEmpty(schemeText)) {
            schemes.append(schemeText);
            return schemes.toString().split("\\|");
        }
        return null;
    }

    protected int[] getFilterTypes() {
        int[] types = createDefaultFilterTypes();
        // Copied so the client gets its own array, separate from the one createDefaultFilterTypes
        // returns.
        int[] finalTypes = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            finalTypes[i] = types[i];
        }
        return finalTypes;
    }

    protected int[] createDefaultFilterTypes() {
        return new int[0];
    }

    public void setTitleFromWeb(boolean titleFromWeb) {
        this.titleFromWeb = titleFromWeb;
    }

    private void releaseWebView() {
        if (webView != null) {
            ClickUtils.release();
            // The view is detached from its parent before destroy, which the WebView docs ask for.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.destroy();
            // With the field null, the onResume and onPause checks skip the destroyed view.
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadInitialUrl() {
        // A matching start URL is handed off, and the activity finishes instead of staying on an
        // empty WebView.
        if (isQqAppUrl(url)) {
            AppUtil.openUrl(context, url);
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    public boolean isQqAppUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Both substrings may appear anywhere in the string; a null or empty URL never
            // matches.
            if (url.contains("a.app.qq.com") && url.contains("pkgname=")) {
                return true;
            }
        }
        return false;
    }

    public abstract void onPageStarted(WebView view, String url);

}
