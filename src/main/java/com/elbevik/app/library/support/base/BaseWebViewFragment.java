/*
 * Wraps a layout-bound JavaScript-bridge WebView and an optional header in a reusable fragment,
 * set up from the argument bundle that newInstance builds. initView binds the views and reads the
 * arguments, initEvent installs the header listeners plus the WebView and chrome clients, and
 * initData loads the start URL. Page, error, title, progress, console and custom-view events are
 * passed on to protected hooks, most of them empty here, for subclasses to override. Runtime
 * permission results are routed through EasyPermissions, and in-page permission requests are
 * granted only to the start URL's origin.
 */
package com.elbevik.app.library.support.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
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
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class  BaseWebViewFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

	public static final String EXTRA_WEB_URL = "extra.webUrl";
	public static final String EXTRA_WEB_TITLE = "extra.webTitle";
	public static final String EXTRA_PROGRESS = "extra.progress";
	public static final String EXTRA_IS_RIGHT = "extra.isright";
	public static final String EXTRA_IS_LEFT = "extra.isleft";
	public static final String EXTRA_HIDE_HEAD_VIEW = "extra.isHideHeadView";

	protected View headLayout;
	protected ImageButton headBackButton; // 标题头部返回键
	protected TextView titleView; // 标题
	protected Button headRightButton; // 标题头部向右的键
	protected BridgeWebView webView;

	protected ProgressBar progressBar;

	protected String webTitle;
	protected String webUrl;

	protected TaskExecutor webHelper;

	/**
	 * Declared true, but initView always overwrites it from the arguments, using true when the key
	 * is absent.
	 */
	protected boolean showProgress = true;

	/** 是否显示向右的按钮  true 有按钮  false 没有按钮*/
	protected boolean showRightButton = false;
	/** 是否显示向左的按钮  true 有按钮  false 没有按钮*/
	protected boolean showLeftButton = false;

	/**
	 * Declared true, but initView replaces it and uses false when the argument is missing.
	 */
	protected boolean hideHeadView = true;

	/**
	 * This overload stores no head-view flag, so initView reads false and shows the header.
	 */
	public static BaseWebViewFragment newInstance(String url, String title,
			boolean isShowRightButton, boolean isShowLeftButton,
			boolean isShowProgress) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_WEB_URL, url);
		bundle.putString(EXTRA_WEB_TITLE, title);
		bundle.putBoolean(EXTRA_PROGRESS, isShowProgress);
		bundle.putBoolean(EXTRA_IS_RIGHT, isShowRightButton);
		bundle.putBoolean(EXTRA_IS_LEFT, isShowLeftButton);

		BaseWebViewFragment fragment = new BaseWebViewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static BaseWebViewFragment newInstance(String url, String title,
			boolean isShowRightButton, boolean isShowLeftButton,
			boolean isShowProgress, boolean isHideHeadView) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_WEB_URL, url);
		bundle.putString(EXTRA_WEB_TITLE, title);
		bundle.putBoolean(EXTRA_PROGRESS, isShowProgress);
		bundle.putBoolean(EXTRA_IS_RIGHT, isShowRightButton);
		bundle.putBoolean(EXTRA_IS_LEFT, isShowLeftButton);
		bundle.putBoolean(EXTRA_HIDE_HEAD_VIEW, isHideHeadView);

		BaseWebViewFragment fragment = new BaseWebViewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_webview;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "CutPasteId" })
	@Override
	protected void initView(View view) {
		bindViews(view);
		ClickUtils.configureWebView(webView);
		// Runs before the arguments are read, so inside this hook the fields set below still hold
		// their declared values.
		initExtras();
		webTitle = getArguments().getString(EXTRA_WEB_TITLE, "");
		webUrl = getArguments().getString(EXTRA_WEB_URL, "");
		// Defaults for missing keys: progress shown, and both header buttons hidden.
		showProgress = getArguments().getBoolean(EXTRA_PROGRESS, true);
		showRightButton = getArguments().getBoolean(EXTRA_IS_RIGHT, false);
		showLeftButton = getArguments().getBoolean(EXTRA_IS_LEFT, false);
		hideHeadView = getArguments().getBoolean(EXTRA_HIDE_HEAD_VIEW, false);

		if(hideHeadView) {
			headLayout.setVisibility(View.GONE);
		} else {
			headLayout.setVisibility(View.VISIBLE);
		}

		if (showRightButton) {
			headRightButton.setVisibility(View.VISIBLE);
		} else {
			headRightButton.setVisibility(View.GONE);
		}

		if (showLeftButton) {
			headBackButton.setVisibility(View.VISIBLE);
		} else {
			headBackButton.setVisibility(View.GONE);
		}
		webHelper = new TaskExecutor();
		titleView.setText(webTitle);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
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
		ClickUtils.destroyWebView(activity, webView);
		super.onDestroy();
		ClickUtils.release();
	}

	@Override
	protected void initEvent() {
		headBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap that isFastClick reports is dropped before the hook runs.
				if (ClickUtils.isFastClick()) {
					return;
				}
				onBackClick(v);
			}
		});
		headRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastClick()) {
					return;
				}
				onRightClick(v);
			}
		});

		// The host and scheme lists come from the pipe-separated hook texts and are built once,
		// when the client is created.
		webView.setWebViewClient(new H5WebViewClient(webView,
				getFilterHosts(), getFilterSchemes(), getFilterTypes()) {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				onPageStart(view, url, favicon);
			}
			// This two-argument callback is separate from the favicon overload above, and each
			// forwards to its own hook.
			@Override
			public void onPageStarted(WebView view, String url) {
				onPageLoading(view, url);
			}

			// This overload reports errors for any resource, not only the main frame, so
			// onLoadError can run while a page is still showing.
			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				onLoadError();
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				// The document title goes to updateTitle, which ignores an empty one.
				super.onPageFinished(view, url);
				// 给App设置标题
				updateTitle(view, view.getTitle()) ;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matching links go to an installed app by package name or else to an external
				// opener, and returning true keeps the WebView from loading them; the fragment
				// stays open in every branch.
				if (isQqAppUrl(url)) {
					String pkgname = null;
					for (String temp : url.split("&")) {
						if (temp.contains("pkgname=")) {
							// Example: the segment path?pkgname=com.a.b yields com.a.b, eight
							// characters past where the key starts; a later segment that holds the
							// key replaces an earlier match.
							pkgname = temp.substring(temp.indexOf("pkgname=") + 8, temp.length());
						}
					}
					if (!TextUtils.isEmpty(pkgname)) {
						if (AppUtil.isAppInstalled(context, pkgname)) {
							AppUtil.launchApp(context, pkgname);
						} else {
							AppUtil.openUrl(context, url);
						}
					} else {
						AppUtil.openUrl(context, url);
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			// SSL证书异常时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load that raised the certificate error; onLoadError is not
				// called on this path.
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only the default runs here, so the header is set from onPageFinished, not from
				// this callback.
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				updateProgress(view, newProgress);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				logConsoleError(consoleMessage);
				// Returns the default result after logging, so the WebView's own console handling
				// is unchanged.
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				onCustomViewShown(view, callback);
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				onCustomViewHidden();
			}

			@Override
			public void onPermissionRequest(PermissionRequest request) {
				// Below API 21 the request is neither granted nor denied. On 21 and later, every
				// requested resource is granted only when the origin matches the start URL's
				// scheme, host and port.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (isInitialUrlOrigin(request.getOrigin())) {
						request.grant(request.getResources());
					} else {
						request.deny();
					}
				}
			}

			@Override
			public void onPermissionRequestCanceled(PermissionRequest request) {
				handlePermissionCanceled(request);
			}
		});


	}

	@Override
	protected void initData() {
		loadInitialUrl();
	}

	private boolean isInitialUrlOrigin(Uri origin) {
		if (origin == null || TextUtils.isEmpty(webUrl)) {
			return false;
		}
		Uri initial = Uri.parse(webUrl);
		// Scheme and host are compared without regard to case. Ports are compared as Uri reports
		// them, -1 when none is written, so an origin with an explicit port matches only a start
		// URL that names the same port.
		return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(initial.getScheme())
				&& origin.getHost() != null && origin.getHost().equalsIgnoreCase(initial.getHost())
				&& origin.getPort() == initial.getPort();
	}

	private boolean isQqAppUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("a.app.qq.com") && url.contains("pkgname=")) {
				return true;
			}
		}
		return false;
	}

	private void bindViews(View view) {
		headLayout = view.findViewById(R.id.relativeLayout);
		headBackButton = (ImageButton) view.findViewById(R.id.ib_head_back);
		titleView = (TextView) view.findViewById(R.id.tv_head_center_title);
		headRightButton = (Button) view.findViewById(R.id.btn_head_right);
		webView = (BridgeWebView) view.findViewById(R.id.bridge_webview);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 转发有系统回调到EasyPermissions库
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// 这将显示一个对话框，指示用户去设置并恢复权限。
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// Shown only when at least one denied permission is marked never ask again; request
			// code 1 tags the dialog's result.
			showSettingsDialog(getString(R.string.permission_not_ask_again),
					1);
		}
	}

	/**
	 * 这将显示一个对话框，指示用户恢复该功能给他们的应用程序权限
	 * 
	 * @param settingsMessage
	 *            对话框说明
	 * @param requestCode
	 *            请求码
	 */
	protected void showSettingsDialog(String settingsMessage, int requestCode) {
		// Skipped while the activity is finishing.
		if (!activity.isFinishing()) {
			new AppSettingsDialog.Builder(this).setRationale(settingsMessage).setRequestCode(
					requestCode).build().show();
		}
	}

	/**
	 * 确保应用程序具有指定的权限：已有权限时直接回调onPermissionsGranted（），否则请求权限。
	 * 
	 * @param rationale
	 *            向用户展示的权限说明
	 * @param requestCode
	 *            requestCode用于onPermissionsGranted（）中的区分不同。
	 * @param perms
	 *            请求的权限
	 */
	protected void ensurePermissions(@NonNull String rationale,
			int requestCode, @NonNull String[] perms) {
		if (EasyPermissions.hasPermissions(activity, perms)) {
			// 有权限，只管去做
			onPermissionsGranted(requestCode, Arrays.asList(perms));
		} else {
			// 请求权限
			EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
		}
	}

	protected void initExtras() {
	}

	/**
	 * 加载初始链接
	 */
	protected void loadInitialUrl() {
		// With no network, onLoadError runs and nothing is loaded. A matching start URL is opened
		// outside the WebView, which then stays empty.
		if (AppUtil.isNetworkConnected(context)) {
			if (isQqAppUrl(webUrl)) {
				AppUtil.openUrl(context, webUrl);
			} else {
				webView.loadUrl(webUrl);
			}
		} else {
			onLoadError();
		}
	}

	protected void onBackClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) v
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the tapped view's window token before going back.
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		goBack();

	}

	protected void goBack() {
		// With no history this does nothing; the fragment does not close itself.
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	/**
	 * 点击向右的按钮
	 * @param v
	 */
	protected void onRightClick(View v) {

	}

	/**
	 * 打印错误日志
	 * @param consoleMessage
	 */
	protected void logConsoleError(ConsoleMessage consoleMessage) {
		// Only ERROR-level messages are logged, as a timestamp, the bracketed level, the message,
		// and source:line in parentheses.
		if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
			String errorMsg = DateUtils.formatCurrentTime(
					"yyyy-MM-dd-HH-mm-ss")
					+ "   ["
					+ consoleMessage.messageLevel()
					+ "] "
					+ consoleMessage.message()
					+ "("
					+ consoleMessage.sourceId()
					+ ":" + consoleMessage.lineNumber() + ")";
			Log.d(TAG, errorMsg);
		}
	}

	/**
	 * 更新标题
	 * @param view
	 * @param title
	 */
	protected void updateTitle(WebView view, String title) {
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * 更新进度条加载进度
	 * @param view
	 * @param newProgress
	 */
	protected void updateProgress(WebView view, int newProgress) {
		if (showProgress) {
			// Example: at 40 the bar is shown and set to 40, and at 100 it hides; nothing changes
			// while showProgress is false.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}
	}

	protected void onCustomViewHidden() {}

	protected void onLoadError() {
	}

	protected void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
	}

	protected void handlePermissionCanceled(PermissionRequest request) {
	}

	protected void onPageStart(WebView view, String url, Bitmap favicon) {
	}

	protected void onPageLoading(WebView view, String url) {
	}

	protected String getFilterHostText() {
		return "";
	}

	protected String getFilterSchemeText() {
		return "";
	}

	protected String[] getFilterHosts() {
		StringBuffer hosts = new StringBuffer();
		String hostText = getFilterHostText();
		if (!TextUtils.isEmpty(hostText)) {
			hosts.append(hostText);
			// split takes a regex, so the pipe is escaped: a.com|b.com gives two hosts, and empty
			// text gives null.
			return hosts.toString().split("\\|");
		}
		return null;
	}

	protected String[] getFilterSchemes() {
		StringBuffer schemes = new StringBuffer();
		String schemeText = getFilterSchemeText();
		if (!TextUtils.isEmpty(schemeText)) {
			schemes.append(schemeText);
			return schemes.toString().split("\\|");
		}
		return null;
	}

	protected int[] getFilterTypes() {
		int[] types = createDefaultFilterTypes();
		int[] finalTypes = new int[types.length];
		// The client gets a fresh copy of the array; by default it is empty.
		System.arraycopy(types, 0, finalTypes, 0, types.length);
		return finalTypes;
	}

	protected int[] createDefaultFilterTypes() {
		return new int[0];
	}

}
