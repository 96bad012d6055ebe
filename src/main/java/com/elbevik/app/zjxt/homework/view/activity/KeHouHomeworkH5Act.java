/*
 * Hosts an offline HTML homework page in a bridge WebView and answers the page's native calls.
 * initVariables reads the homework item and the stored user, sets up the title bar and calls
 * loadPackage, which asks NativeHtmlLoader for an unpacked package directory and loads its
 * index.html. initListeners registers the JavaScript handlers and a WebViewClient whose
 * page-finished hook shows the content and fires the apiReady event once per page start. Handlers
 * store shared state (nav button params, hub tip type, upload callback name) that title-bar
 * clicks, back presses and later presenter callbacks read to call back into JavaScript through
 * javascript: URLs. onDestroy tears the WebView down before the superclass runs.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.html.NativeHtmlLoader;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoSelectorAct;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.presenter.H5Contract;
import com.elbevik.app.zjxt.homework.presenter.H5Presenter;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.KeHouH5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课后作业互动
 */
public class KeHouHomeworkH5Act extends BaseAppMVPActivity<H5Presenter> implements H5Contract.View2 {
    /**
     * Intent extra key written by start(Activity, HomeWorkListInfo) and read in initVariables;
     * both must use the same key for workInfo to arrive.
     */
    private static final String extraDataKey = "extra.data";

    /**
     * Filled by the generated binding class and set to null by releaseWebView, which is why the
     * lifecycle methods check it for null first.
     */
    @BindView(R2.id.bridge_webview)
    BridgeWebView webView;
    @BindView(R2.id.refresh_content)
    ProgressFrameLayout mProgressLayout;

    /**
     * Loaded from AccountStore in initVariables; when it is null the getUserInfo handler replies
     * with ret 0 and an error text instead of the user.
     */
    private UserInfo userInfo;

    /**
     * Stays null when the activity is opened with start(Activity), because that overload puts no
     * extra.
     */
    private HomeWorkListInfo workInfo;

    /**
     * Cleared on every onPageStarted and set by the first onPageLoaded, so apiReady fires once per
     * page load even if the finish hook runs more than once.
     */
    private boolean apiReadySent;

    /**
     * JSON object sent by updateNavLeftBtn; its "fuc" and "tag" keys name the JavaScript function
     * and argument that goBack calls instead of closing. Nothing here clears it, so once set, back
     * always goes to JavaScript.
     */
    private JSONObject navLeftParams;

    /**
     * JSON object sent by updateNavRightBtn, read for "title" when it arrives and for "fuc" and
     * "tag" when the right button is clicked.
     */
    private JSONObject navRightParams;

    // =========================================================== start method
    public static void start(Activity act) {
        // No extra is added, so workInfo will be null in the started activity.
        Intent intent = new Intent(act, KeHouHomeworkH5Act.class);
        act.startActivity(intent);
    }

    public static void start(Activity act, HomeWorkListInfo info) {
        Intent intent = new Intent(act, KeHouHomeworkH5Act.class);
        intent.putExtra(extraDataKey, info);
        act.startActivity(intent);
    }
    // =========================================================== JS Handler
    private final String getUserInfoHandler = "getUserInfo";

    private final String popBoardHandler = "popBoard";

    private final String navLeftHandler = "updateNavLeftBtn";

    private final String navRightHandler = "updateNavRightBtn";

    private final String navInfoHandler = "updateNavInfo";

    private final String selectImageHandler = "selectImage";

    private final String hubTipsHandler = "showAppHubTips";

    private final String hideHubTipsHandler = "hiddenAppHubTips";

    private final String appHttpApiHandler = "appHttpApi";

    private final String homeWorkInfoHandler = "getHomeWorkInfo";

    private final String lookPictureHandler = "lookBigPicture";

    private final String webViewBouncesHandler = "updateWebViewBounces";

    /**
     * JavaScript function called with argument 1 from onPageLoaded; it is also handed to the
     * WebViewClient through getApiReadyEvents.
     */
    private final String apiReadyEvent = "apiReady";

    /**
     * Looked up by id in initVariables rather than bound; the nav handlers and the delegate change
     * its buttons and title.
     */
    private BGATitleBar titleBar;
    
    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_common_webview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            // WebView.onResume and onPause exist only from API 11, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy; afterwards webView is null, so any later lifecycle call
        // skips it.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        // Null when no extra was given; the getHomeWorkInfo handler reads it without a check.
        workInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(extraDataKey);
        this.userInfo = AccountStore.loadUser(context);
        titleBar = (BGATitleBar) findViewById(R.id.titlebar);
        // The cast requires the title bar's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.common_nav_titlebar_height);
        titleBar.setLayoutParams(params);
        titleBar.setLeftDrawable(R.drawable.common_nav_back_bg);
        titleBar.showLeftCtv();

        loadPackage();

        // Left click defers to goBack; the right click does nothing until the page has sent
        // updateNavRightBtn.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                goBack();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
                if (null != navRightParams) {
                    // Calls e.g. javascript:onRight(1) when the stored params are
                    // {"fuc":"onRight","tag":"1"}.
                    callJs(navRightParams.getString("fuc"), navRightParams.getString("tag"));
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The client receives the handler names, the apiReady event names and the layer types
        // built by the three helper methods below.
        webView.setWebViewClient(new H5WebViewClient(webView, getJsHandlerNames(), getApiReadyEvents(), getLayerType()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resets the flag so the next finished load sends apiReady again.
                apiReadySent = false;
            }

            @Override
            public void onPageLoadFinished(WebView view, String url) {
                KeHouHomeworkH5Act.this.onPageLoaded(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {

                // Builds a timestamped line with level, text, source and line number; only ERROR
                // messages are written to the log, the rest are dropped.
                String logString = DateUtils.formatCurrentTime("yyyy-MM-dd-HH-mm-ss") + "   [" + message.messageLevel() + "] " + message.message() + "(" + message.sourceId() + ":" + message.lineNumber() + ")";
                if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Log.d(className, logString);
                }

                return super.onConsoleMessage(message);
            }
        });

        webView.registerHandler(homeWorkInfoHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret", 1);
                // Replies ret 1 plus ids taken from userInfo and workInfo, so both must be set,
                // meaning the activity was started with a HomeWorkListInfo.
                jsonObject.put("userId", userInfo.getUserId());
                jsonObject.put("workId", workInfo.getId());
                jsonObject.put("classCode", AccountStore.getFirstClassId(context));
                jsonObject.put("className", userInfo.getUserClassRoom());
                jsonObject.put("stutype", workInfo.getStudentWorkState());
                jsonObject.put("homeWorkTitle", workInfo.getDescription());
                function.onCallBack(JSON.toJSONString(jsonObject));
            }
        });

        webView.registerHandler(getUserInfoHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                // The whole UserInfo object is serialized into "info" by fastjson when the reply
                // is built.
                if (null != userInfo) {
                    jsonObject.put("ret", 1);
                    jsonObject.put("info", userInfo);
                } else {
                    jsonObject.put("ret", 0);
                    jsonObject.put("info", "获取用户信息失败");
                }

                function.onCallBack(JSON.toJSONString(jsonObject));
            }
        });

        webView.registerHandler(popBoardHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies true to the page before posting on RxBus and finishing, so the page gets
                // its answer while the activity still exists.
                getPresenter().sendResult(function, true);
                // Posts true under code 8 on RxBus, then closes this screen.
                RxBus.getInstance().post(8, true);
                finish();
            }
        });

        webView.registerHandler(navLeftHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // A parse failure is logged and answered with false; navLeftParams keeps its
                    // earlier value only if the parse itself throws.
                    navLeftParams = JSONObject.parseObject(data);
                    getPresenter().sendResult(function, true);
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                    getPresenter().sendResult(function, false);
                }

            }
        });

        webView.registerHandler(navRightHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    navRightParams = JSONObject.parseObject(data);
                    String title = navRightParams.getString("title");
                    // An empty or missing title hides the right button; the stored params stay but
                    // cannot be triggered while hidden.
                    if (TextUtils.isEmpty(title)) {
                        titleBar.hiddenRightCtv();
                    } else {
                        titleBar.showRightCtv();
                        titleBar.setRightText(title);
                    }
                    getPresenter().sendResult(function, true);
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                    getPresenter().sendResult(function, false);
                }

            }
        });

        webView.registerHandler(navInfoHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonob = JSONObject.parseObject(data);
                    String title = jsonob.getString("title");
                    // A missing title clears the title text rather than keeping the old one.
                    titleBar.setTitleText(TextUtils.isEmpty(title) ? "" : title);
                    getPresenter().sendResult(function, true);
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                    getPresenter().sendResult(function, false);
                }

            }
        });

        webView.registerHandler(selectImageHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonob = JSONObject.parseObject(data);
                    // Stores the count, the JavaScript callback name and the return type, then
                    // opens the picker; no reply goes back on this bridge call, the result later
                    // reaches uploadImageCallback through showUploadedPaths or hideLoading.
                    imageCount = jsonob.getIntValue("imageCount");
                    uploadImageCallback = jsonob.getString("uploadImageFuc");
                    returnType = jsonob.getIntValue("returnType");
                    openImageSelector(imageCount);
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                }
            }
        });

        webView.registerHandler(hubTipsHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonob = JSONObject.parseObject(data);
                    // The type is kept so hiddenAppHubTips knows whether a loading view is up.
                    // Types 0 and 2 show a warning, 1 a success toast, 3 a loading text; any other
                    // value shows nothing but still replies true.
                    hubTipsType = jsonob.getIntValue("type");
                    String title = jsonob.getString("title");
                    switch (hubTipsType) {
                        case 0:
                            KeHouHomeworkH5Act.this.showMessage(ToastHelper.ToastType.WARNING, title);
                            break;
                        case 1:
                            KeHouHomeworkH5Act.this.showMessage(ToastHelper.ToastType.SUCCESS, title);
                            break;
                        case 2:
                            KeHouHomeworkH5Act.this.showMessage(ToastHelper.ToastType.WARNING, title);
                            break;
                        case 3:
                            // For type 3, the title is shown as a loading text instead of a
                            // toast.
                            showLoading(title);
                            break;
                    }
                    getPresenter().sendResult(function, true);
                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                    getPresenter().sendResult(function, false);
                }
            }
        });

        webView.registerHandler(hideHubTipsHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only type 3 opened a loading view, so only then is there one to dismiss.
                if (hubTipsType == 3) {
                    dismissLoading();
                }
                getPresenter().sendResult(function, true);
            }
        });

        webView.registerHandler(appHttpApiHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // No reply is sent here; the presenter answers later through showH5Result or
                    // showH5Error, which call the success or failure function named in the
                    // request.
                    getPresenter().loadH5Page(data);

                } catch (Exception ex) {
                    Log.d(className, Log.getStackTraceString(ex));
                }
            }
        });

        webView.registerHandler(lookPictureHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects a "pictures" string array and a "pictureIndex" (0 if missing); there is
                // no try block and no reply, so bad JSON throws out of the handler.
                JSONObject json = JSONObject.parseObject(data);
                ArrayList listPictures = (ArrayList) JSONArray.parseArray(JSON.toJSONString(json.get("pictures")), String.class);
                int pictureIndex = json.getIntValue("pictureIndex");
                AppPhotoViewAct.start2(KeHouHomeworkH5Act.this, listPictures, pictureIndex);
            }
        });

        webView.registerHandler(webViewBouncesHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only acknowledges the call; the WebView is not changed.
                getPresenter().sendResult(function, true);
            }
        });
    }

    private void loadPackage() {
        // Without network the error view with a retry button is shown at once and no loader is
        // created.
        if (isNetworkAvailable()) {
            // Passes a version-file URL template, a package URL template and a local package name
            // to the loader, which reports through the listener below.
            NativeHtmlLoader.getInstance(this).load("https://interface.app.example/api/native/studentAfterClassHomework/ver.txt%s", "https://interface.app.example/api/native/studentAfterClassHomework/v%d.zip", "KeHouHomeworkH5", new NativeHtmlLoader.HtmlLoadListener() {
                @Override
                public void onStart() {
                    KeHouHomeworkH5Act.this.mProgressLayout.showLoading();
                }

                @Override
                public void onResult(File dir, boolean isOffline) {
                    // A missing directory shows the error view, and its retry button starts the
                    // whole load again.
                    if (dir == null || !dir.exists()) {
                        KeHouHomeworkH5Act.this.mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeHouHomeworkH5Act.this.loadPackage();
                            }
                        });
                        return;
                    }

                    // Only logs the directory path and the offline flag.
                    if (!TextUtils.isEmpty(dir.getPath())) {
                        Log.d(className, "file:" + dir.getPath() + ",isOk:" + isOffline);

                    }

                    if (!TextUtils.isEmpty(dir.getAbsolutePath()) && null != webView) {
                        webView.loadUrl("file://" + dir.getAbsolutePath() + "/index.html");
                    }
                }
            });
        } else {
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeHouHomeworkH5Act.this.loadPackage();
                }
            });
        }
    }

    private void onPageLoaded(WebView view, String url) {
        // Swaps the progress view for the content on every finished load, while the flag limits
        // apiReady to one call per load.
        this.mProgressLayout.showContent();
        if (!apiReadySent) {
            callJs(apiReadyEvent, "1");
            apiReadySent = true;
        }
    }

    /**
     * Builds "javascript:" + name + "(" + param + ")", e.g. name "apiReady" and param "1" give
     * javascript:apiReady(1); param is inserted as is, so text arguments must already be valid
     * JavaScript. The call is posted to the UI thread because WebView methods must run there.
     */
    private void callJs(final String functionName, final String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl("javascript:" + functionName + "(" + param + ")");
                } catch (Exception e) {
                    Log.d(className, Log.getStackTraceString(e));
                }
            }
        });

    }

    /**
     * Once the page has set a left button handler, back presses call it and never finish the
     * activity from here.
     */
    private void goBack() {
        if (null != navLeftParams) {
            callJs(navLeftParams.getString("fuc"), navLeftParams.getString("tag"));
        } else {
            this.finish();
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Reports a failed upload to the page as uploadImageCallback({"ret":0}); uploadImageCallback
     * is only set after selectImage has been called.
     */
    @Override
    public void hideLoading() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ret", 0);
        webView.loadUrl("javascript:" + uploadImageCallback + "(" + JSON.toJSONString(jsonObject) + ")");
    }

    @Override
    public void showUploadedPaths(List<String> paths) {
        // Paths ["a.jpg","b.jpg"] reach the page as
        // uploadImageCallback({"ret":1,"image":["a.jpg","b.jpg"]}).
        showMessage(ToastHelper.ToastType.SUCCESS, getString(R.string.common_send_data_success));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ret", 1);
        jsonObject.put("image", JSONArray.parseArray(JSON.toJSONString(paths)));
        webView.loadUrl("javascript:" + uploadImageCallback + "(" + jsonObject + ")");
    }

    @Override
    public void showH5Result(KeHouH5 param, ApiResponse apiResponse) {
        try {
            JSONObject result = new JSONObject();
            result.put("ret", 1);
            result.put("msg", "成功");
            result.put("tag", param.getTag());
            // Result type 0 embeds the response as a parsed JSON object, 1 as a JSON string; any
            // other type leaves "data" out.
            if (param.getResultType() == 0)              // 对象
            {
                result.put("data", JSONObject.parse(JSON.toJSONString(apiResponse)));
            } else if (param.getResultType() == 1)       // 字符串
            {
                result.put("data", JSON.toJSONString(apiResponse));
            }

            // Calls the success function named in the request with ret 1, msg, tag and data.
            webView.loadUrl("javascript:"
                    + param.getSucceedFuc() + "(" + result + ")");
        } catch (Exception ex) {
            Log.d(className, ex.toString());
        }
    }

    @Override
    public void showH5Error(KeHouH5 h5Param, String jsonParam) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", 0);
            jsonObject.put("msg", "失败");
            jsonObject.put("tag", h5Param.getTag());
            jsonObject.put("data", jsonParam);
            // The error text is put in "data" as a plain string, and the failure function named in
            // the request is called.
            webView.loadUrl("javascript:" + h5Param.getFailedFuc() + "(" + jsonObject + ");");
        } catch (Exception ex) {

        }
    }

    @Override
    public H5Presenter createPresenter() {
        return new H5Presenter(this, context, userInfo);
    }

    // =========================================================== openImages
    private void openImageSelector(int count) {
        // The picker is opened with camera, multi-select and editing on, and clipping, original
        // view and compression off, limited to the requested count.
        Intent selector = new Intent(this, AppPhotoSelectorAct.class);
        selector.putExtra("show_camera", true);// 显示拍照按钮
        selector.putExtra("max_select_count", count);// 设置选定个数(根据设置显示数量
        selector.putExtra("select_count_mode", 1);// 设置多选
        selector.putExtra("edit_image", true);// 可编辑
        selector.putExtra("extra.imageRootDir", "medias/image/temp/");// 保存地址
        selector.putExtra("edit_show_clip", false);// 裁剪
        selector.putExtra("select_show_original",false);// 查看原图
        selector.putExtra("extra_enable_compress", false); // 压缩
        // Request code 1019 is matched in onActivityResult.
        startActivityForResult(selector, 1019);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data returns silently, so the page's upload callback is
        // never called for that request.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1019) {
            ArrayList<ImageItem> selectedPictures = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            if (null != selectedPictures && selectedPictures.size() > 0) {
                // Uploads only when at least one image was picked, using the school code and user
                // id of the stored user.
                getPresenter().uploadImages(selectedPictures, userInfo.getSchoolCode(), userInfo.getUserId());
            }
        }
    }

    /**
     * Joins each non-empty handler name with "|" and splits again, e.g. "getUserInfo|popBoard|"
     * gives ["getUserInfo","popBoard"] because split drops the trailing empty entry. A new handler
     * must be added here as well as registered in initListeners.
     */
    protected String[] getJsHandlerNames() {
        StringBuilder names = new StringBuilder();
        if (!TextUtils.isEmpty(getUserInfoHandler)) {
            names.append(getUserInfoHandler + "|");
        }
        if (!TextUtils.isEmpty(popBoardHandler)) {
            names.append(popBoardHandler + "|");
        }
        if (!TextUtils.isEmpty(navLeftHandler)) {
            names.append(navLeftHandler + "|");
        }
        if (!TextUtils.isEmpty(navRightHandler)) {
            names.append(navRightHandler + "|");
        }
        if (!TextUtils.isEmpty(navInfoHandler)) {
            names.append(navInfoHandler + "|");
        }
        if (!TextUtils.isEmpty(selectImageHandler)) {
            names.append(selectImageHandler + "|");
        }
        if (!TextUtils.isEmpty(hubTipsHandler)) {
            names.append(hubTipsHandler + "|");
        }
        if (!TextUtils.isEmpty(hideHubTipsHandler)) {
            names.append(hideHubTipsHandler + "|");
        }
        if (!TextUtils.isEmpty(appHttpApiHandler)) {
            names.append(appHttpApiHandler + "|");
        }
        if (!TextUtils.isEmpty(homeWorkInfoHandler)) {
            names.append(homeWorkInfoHandler + "|");
        }
        if (!TextUtils.isEmpty(lookPictureHandler)) {
            names.append(lookPictureHandler + "|");
        }
        if (!TextUtils.isEmpty(webViewBouncesHandler)) {
            names.append(webViewBouncesHandler + "|");
        }
        String result = names.toString();
        if (!TextUtils.isEmpty(result)) {
            return names.toString().split("\\|");
        } else {
            return null;
        }
    }

    /**
     * Same join-and-split pattern as getJsHandlerNames, giving ["apiReady"].
     */
    protected String[] getApiReadyEvents() {
        StringBuilder names = new StringBuilder();
        if (!TextUtils.isEmpty(apiReadyEvent)) {
            names.append(apiReadyEvent + "|");
        }
        String result = names.toString();
        if (!TextUtils.isEmpty(result)) {
            return names.toString().split("\\|");
        } else {
            return null;
        }
    }

    /**
     * Last type from showAppHubTips; starts at 0, so hiding before any tip dismisses nothing.
     */
    private int hubTipsType;

    private int imageCount;

    /**
     * Set from selectImage, where a missing key yields 0.
     */
    private int returnType = 1;

    /**
     * Name of the JavaScript function for upload results; null until selectImage has run.
     */
    private String uploadImageCallback;

    /**
     * Returns a copy of a one-element array holding the hardware layer type.
     */
    protected int[] getLayerType() {
        int[] sources = new int[]{View.LAYER_TYPE_HARDWARE};

        int[] dest = new int[sources.length];

        for (int i = 0; i < sources.length; i++) {
            dest[i] = sources[i];
        }

        return dest;
    }

    /**
     * 释放WebView
     */
    private void releaseWebView() {
        // The null check lets repeated calls do nothing, since the field is nulled at the end.
        if (webView != null) {
            ClickUtils.release();
            // Child views are removed and the WebView is detached from its parent before destroy;
            // the cast assumes it still has a ViewGroup parent.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            // Later lifecycle calls see null and skip the WebView.
            webView = null;
        }
    }
}
