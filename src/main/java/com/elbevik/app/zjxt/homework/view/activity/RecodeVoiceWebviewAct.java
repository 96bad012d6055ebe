/*
 * Hosts a web page in a bridge-enabled WebView and gives it native recording, playback, upload,
 * speech scoring, sharing, toasts, navigation and account lookups through named handlers
 * registered in initListeners. Page calls arrive as a JSON string and are answered through their
 * CallBackFunction, usually with a ret field of 1 or 0 built by respond. Native events go back
 * through callJs, which runs a page function whose name the page supplied. Scoring follows a fixed
 * order: the engine is set up at launch, evaluatingStartRecord stores the request and starts a
 * countdown and the engine, evaluatingStopRecord ends it, and handleEvaluationResult parses the
 * output off the main thread before reporting. Fields such as evaluatingInfo, recordedMillis,
 * leftButtonFunc and permissionCallback carry state between these handlers and the lifecycle
 * callbacks.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chivox.core.CoreType;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.component.share.ShareBuilder;
import com.elbevik.app.component.share.callback.ShareCallback;
import com.elbevik.app.component.share.config.ShareContent;
import com.elbevik.app.component.share.model.Platform;
import com.elbevik.app.component.share.util.BitmapLoader;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.StringUtils;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.constants.enums.FriendListType;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.enums.UploadFileType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.AudioRecordHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.job.UserDurationLogger;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.ChiVoxResultInfo;
import com.elbevik.app.zjxt.homework.model.EvaluatingWebInfo;
import com.elbevik.app.zjxt.homework.util.speech.CompletionListener;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechConfig;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineListener;
import com.elbevik.app.zjxt.homework.util.speech.SpeechEngineManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Builds on CommonWebViewAct, whose inherited webView, context, className, taskExecutor and
 * loading helpers are used throughout.
 */
public class RecodeVoiceWebviewAct extends CommonWebViewAct {

    /**
     * Keys and values of the obtainLastTimeUserId reply: IDENTITY_VISITOR when AccountStore
     * reports a visitor, IDENTITY_USER otherwise.
     */
    public static final String KEY_USER_ID = "UserId";
    public static final String KEY_LOGIN_IDENTITY_STATE = "LoginUserIdentityState";
    public static final String IDENTITY_VISITOR = "0";
    public static final String IDENTITY_USER = "1";

    /**
     * FLAG_TRUE passes through callJs unquoted, so the page function receives the number 1, not a
     * string.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";

    /**
     * Result field of every JSON reply: 1 for success, 0 for failure.
     */
    public static final String KEY_RET = "ret";

    /**
     * Intent extras written by start and read back in initVariables.
     */
    public static final String EXTRA_NEED_AUDIO_PERMISSION = "extra.isNeedAudioPermission";
    public static final String EXTRA_APP_MODULE_PATH = "extra.app.module.path";

    /**
     * Filled by RouterInjector.inject at the start of initVariables; the handlers that use these
     * services check them for null first.
     */
    @Autowired
    AccountService accountService;
    @Autowired
    MainService mainService;
    @Autowired
    TopicService topicService;

    /**
     * Loaded once in initVariables and may be null, in which case getUserInfo replies with an
     * empty object and jumpMagicPoetry does nothing.
     */
    private UserInfo userInfo;
    /**
     * Bridge callback of the latest requestPermission call; the permission results answer it
     * instead of prompting again, and onDestroy drops it.
     */
    private CallBackFunction permissionCallback;

    private AppApi appApi;

    /**
     * Set by evaluatingStartRecord from the page's JSON; the countdown, the result handler and
     * their completion callbacks all read it, so they depend on a start having happened first.
     */
    private EvaluatingWebInfo evaluatingInfo;

    /**
     * Taken lazily from the AudioPlayer singleton by playAudio and stays null until the first
     * evaluatingPlayRecord.
     */
    private AudioPlayer audioPlayer;
    /**
     * Non-null only between startCountDown and cancelCountDown.
     */
    private RecordCountDownTimer countDownTimer;
    /**
     * Milliseconds recorded so far, updated on each countdown tick and compared with the page's
     * minTime when the engine result arrives.
     */
    private long recordedMillis;

    /**
     * Module path whose screen time is logged; blank or null means nothing is logged, checked the
     * same way at start and in onDestroy.
     */
    private String appModulePath;

    /**
     * 页面是否加载完成
     */
    private Boolean pageLoaded = false;
    /**
     * 点击返回按钮时，调用的js方法
     */
    private String leftButtonFunc = "";
    /**
     * 点击返回按钮时，调用js方法传递的参数
     */
    private int leftButtonTag = 0;

    /**
     * Reset in onPageStart, so each navigation gets exactly one apiReady call even if onPageLoad
     * runs again before the next page starts.
     */
    private Boolean apiReadyNotified = false;

    /**
     * 语音引擎是否初始化成功
     */
    private Boolean speechInitialized = false;

    /**
     * Set by evaluatingToConfigure; when true the successful score reply also carries the engine's
     * raw jsonText under evaluatingResutDic.
     */
    private Boolean returnEvaluatingDic = false;

    /**
     * 启动页面
     *
     * @param activity             activity
     * @param url                  webview加载的url
     * @param title                webview标题
     * @param umengEvent           需要记录到umeng的事件名称
     * @param isShowClose          是否显示关闭按钮
     * @param isNeedAudioPermission 是否需要从界面申请录音权限
     * @param appModulePath        应用模块path，"" 不记录模块时长
     */
    public static void start(Activity activity, String url, String title, String umengEvent, boolean
            isShowClose, boolean isNeedAudioPermission, String appModulePath) {
        // initVariables reads back only the last two extras; a blank appModulePath turns off
        // duration logging.
        Intent intent = new Intent(activity, RecodeVoiceWebviewAct.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra("extra.umengEvent", umengEvent);
        intent.putExtra("extra.isshowClose", isShowClose);
        intent.putExtra(EXTRA_NEED_AUDIO_PERMISSION, isNeedAudioPermission);
        intent.putExtra(EXTRA_APP_MODULE_PATH, appModulePath);
        activity.startActivity(intent);
    }

    /**
     * Order matters: the services are injected before anything else, and userInfo is loaded before
     * initSpeechEngine dereferences it. The engine is only set up when the caller asked for audio
     * permission, so otherwise evaluatingStartRecord always reports an init failure.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        Boolean isNeedAudioPermission = getIntent().getBooleanExtra(EXTRA_NEED_AUDIO_PERMISSION, false);
        appModulePath = getIntent().getStringExtra(EXTRA_APP_MODULE_PATH);
        // Clears the launcher icon badge count.
        ShortcutBadger.applyCount(context, 0);
        userInfo = AccountStore.loadUser(context);
        appApi = AppApi.getInstance();
        // A request made here has no page callback stored, so a denial goes through the
        // settings-dialog or ask-again path in onPermissionsDenied.
        if (isNeedAudioPermission) {
            requestMicrophonePermission(1010);
            initSpeechEngine();
        }
        // For a visitor the current user ID is saved as the youke ID, which obtainLastTimeUserId
        // returns and cleanLastTimeUserId clears.
        if (AccountStore.isVisitor(context)) {
            AccountStore.setYoukeId(AccountStore.getUserId(context));
        }
        Log.d(className, "url: " + webUrl);
        startDurationLogging();
    }

    /**
     * Starts the module timer that onDestroy stops; both skip a blank path, so the two calls stay
     * paired.
     */
    private void startDurationLogging() {
        if (!StringUtils.isBlank(appModulePath)) {
            UserDurationLogger.getInstance().startRecording(appModulePath);
        }
    }

    /**
     * A new page starts with no custom back handler and must receive its own apiReady.
     */
    @Override
    protected void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
        leftButtonFunc = "";
        apiReadyNotified = false;
    }

    @Override
    protected void onPageLoad(WebView view, String url) {
        super.onPageLoad(view, url);
        pageLoaded = true;
        if (!apiReadyNotified) {
            apiReadyNotified = true;
            callJs("apiReady", FLAG_TRUE);
        }
    }

    /**
     * On back, a function the page set through updateNavLeftBtn is called with the tag: fuc
     * "onBack" with tag 2 runs onBack(2). Otherwise WebView history is used, and the activity
     * finishes only when there is no history left.
     */
    @Override
    protected void goBack() {
        if (!StringUtils.isBlank(leftButtonFunc)) {
            callJs(leftButtonFunc, leftButtonTag + "");
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Always replies with ret 1 and no message, without reading data.
        webView.registerHandler("updateNavBarStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                respond(function, false, true);
            }
        });

        // 获取app端 user 的信息
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // With no loaded user the reply is {}; packageId and device are fixed strings, and
                // the user ID is sent twice, as userId and as userCode.
                JSONObject param = new JSONObject();
                if (userInfo != null) {
                    param.put("userId", userInfo.getUserId());
                    param.put("packageId", "-3");
                    param.put("device", "2");
                    param.put("ver", AppUtil.getVersionName(context));
                    param.put("sver", AppUtil.getVersionCode(context));
                    param.put("school", userInfo.getSchoolCode());
                    param.put("userCode", userInfo.getUserId());
                }
                function.onCallBack(JSON.toJSONString(param));
            }
        });

        // 请求权限
        webView.registerHandler("requestPermission", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored right after the request. onPermissionsGranted answers it
                // only when every requested permission was granted, and onPermissionsDenied
                // answers it with ret 0.
                requestMicrophonePermission(1010);
                permissionCallback = function;
            }
        });

        // 自己调用接口录音
        webView.registerHandler("startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // data must carry integer maxTime and minTime plus the names of two page
                // functions; finishCompletion is the maxTimeStopRecordCompletion name.
                JSONObject json = JSONObject.parseObject(data);
                final int maxTime = json.getInteger("maxTime");
                int minTime = json.getInteger("minTime");
                final String maxTimeStopRecordCompletion = json.getString("maxTimeStopRecordCompletion");
                final String cannotRecordCompletion = json.getString("cannotRecordCompletion");
                final String finishCompletion = maxTimeStopRecordCompletion;

                // The bridge call is answered once, either from onRecordStart with ret 1 and the
                // file name, or from onPermissionDenied with ret 0.
                AudioRecordHelper.getInstance(RecodeVoiceWebviewAct.this)
                        .startRecording(minTime, maxTime, new AudioRecordHelper.RecordListener() {
                            @Override
                            public void onRecordProgress(int time) {
                                // the page hears of the limit once, in onRecordFinish
                            }

                            @Override
                            public void onRecordFinish(String filePath) {
                                // The time field is the requested maxTime, e.g. maxTime 30 gives
                                // {"time":30,"filename":<path>}.
                                JSONObject json = new JSONObject();
                                json.put("time", maxTime);
                                json.put("filename", filePath);
                                callJs(finishCompletion, JSON.toJSONString(json));
                            }

                            @Override
                            public void onRecordStart(String msg) {
                                JSONObject json = new JSONObject();
                                json.put(KEY_RET, 1);
                                json.put("filename", msg);
                                function.onCallBack(JSON.toJSONString(json));
                            }

                            @Override
                            public void onPermissionDenied() {
                                // The empty parameter makes callJs run the function with no
                                // arguments.
                                callJs(cannotRecordCompletion, "");
                                respond(function, false, false);
                            }
                        });
            }
        });

        // 停止录音
        webView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // AudioRecordHelper answers the bridge callback itself.
                AudioRecordHelper.getInstance(RecodeVoiceWebviewAct.this).stopRecording(function);
            }
        });

        webView.registerHandler("startSaveFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject json = JSONObject.parseObject(data);
                json.getInteger("useHub").intValue();
                String filename = json.getString("filename");
                // Upload and its reply are handled by AudioRecordHelper, which is given the bridge
                // callback.
                AudioRecordHelper.getInstance(RecodeVoiceWebviewAct.this).upload(filename, function);
            }
        });

        // 自己播放录音
        webView.registerHandler("playRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // filename is only checked for emptiness; play() takes no path, so it plays
                // whatever AudioRecordHelper holds. Both replies include a success or failure
                // message.
                JSONObject json = JSONObject.parseObject(data);
                String filename = json.getString("filename");
                if (TextUtils.isEmpty(filename)) {
                    respond(function, true, false);
                } else {
                    AudioRecordHelper.getInstance(RecodeVoiceWebviewAct.this).play();
                    respond(function, true, true);
                }
            }
        });

        // 停止播放录音
        webView.registerHandler("stopPlayRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Always replies with ret 1.
                AudioRecordHelper.getInstance(RecodeVoiceWebviewAct.this).stopPlay();
                JSONObject json = new JSONObject();
                json.put(KEY_RET, 1);
                function.onCallBack(JSON.toJSONString(json));
            }
        });

        webView.registerHandler("shareContent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(className, "@@--> shareContent: " + data);
                // type selects the branch in shareContent (0 link, 1 image, 2 video, 3 music), and
                // typeUrl is the image, video or music address.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String title = jsonObject.getString("title");
                String url = jsonObject.getString("url");
                String content = jsonObject.getString("content");
                int type = jsonObject.getIntValue("type");
                String typeUrl = jsonObject.getString("typeUrl");
                shareContent(type, typeUrl, title, url, content, function);
            }
        });

        // 跳转魔法诗词
        webView.registerHandler("jumpMagicPoetry", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Without a loaded user nothing happens.
                if (userInfo == null) {
                    return;
                }
                // Joins the user ID, avatar, real name and a sex flag with '|' after a fixed
                // prefix and before a fixed suffix, then hands the string to MainService with the
                // in-class module tab. The flag is 1 when getSex equals "男" and 0 otherwise.
                String url = "MoFang|"
                        + userInfo.getUserId()
                        + "|"
                        + userInfo.getAvatar()
                        + "|"
                        + userInfo.getTrueName()
                        + "|"
                        + ("男".equals(userInfo.getSex()) ? "1" : "0")
                        + "|EnterDungeon:17:100016";

                if (mainService != null) {
                    mainService.openMainWithTab(RecodeVoiceWebviewAct.this, url, InClassModule.INCLASS_KS.getValue());
                }
            }
        });

        // 显示加载图标
        webView.registerHandler("showLoadingHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data is shown directly as the loading text.
                showCancelableLoading(data);
                respond(function, true);
            }
        });

        // 显示成功图标
        webView.registerHandler("showSuccessHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showHub(ToastHelper.ToastType.SUCCESS, data);
                respond(function, true);
            }
        });

        // 显示普通提示
        webView.registerHandler("showMessageHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showHub(ToastHelper.ToastType.TEXT, data);
                respond(function, true);
            }
        });

        // 显示错误
        webView.registerHandler("showFailureHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showHub(ToastHelper.ToastType.ERROR, data);
                respond(function, true);
            }
        });

        // 隐藏提示
        webView.registerHandler("hiddenHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                dismissLoading();
                respond(function, true);
            }
        });

        // 修改导航条左侧按钮点击时调用的js方法及参数
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Sets the function and tag that goBack uses until the next page starts; fuc and
                // tag are the key names the page sends.
                JSONObject json = JSONObject.parseObject(data);
                leftButtonFunc = json.getString("fuc");
                leftButtonTag = json.getInteger("tag");
                respond(function, true);
            }
        });

        // 关闭页面
        webView.registerHandler("popBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes without replying.
                finish();
            }
        });

        // 跳转登录
        webView.registerHandler("jumpLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (accountService != null) {
                    accountService.openAccountHome(RecodeVoiceWebviewAct.this);
                }
            }
        });

        webView.registerHandler("CopyJumpFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Copies the text first, then opens jumpUrl through jumpToUrl; no reply is sent.
                JSONObject json = JSONObject.parseObject(data);
                String copyContent = json.getString("copyContent");
                String jumpUrl = json.getString("jumpUrl");
                copyToClipboard(copyContent);
                jumpToUrl(jumpUrl);
            }
        });

        webView.registerHandler("obtainLastTimeUserId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reports the saved youke ID and whether the current account is a visitor ("0") or
                // a user ("1").
                JSONObject json = new JSONObject();
                json.put(KEY_USER_ID, AccountStore.getYoukeId());
                json.put(KEY_LOGIN_IDENTITY_STATE, AccountStore.isVisitor(context) ? IDENTITY_VISITOR : IDENTITY_USER);
                function.onCallBack(JSON.toJSONString(json));
            }
        });

        webView.registerHandler("cleanLastTimeUserId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Clears the ID that initVariables stored for a visitor; no reply is sent.
                AccountStore.clearYoukeId();
            }
        });

        webView.registerHandler("showShareElasticLayer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                showShareElasticLayer(data);
            }
        });

        webView.registerHandler("evaluatingToConfigure", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 是否返回评测结果详情
                JSONObject jsonObject = JSONObject.parseObject(data);
                // Only the value 1 turns result details on; any other number turns them off.
                int isReturnEvaluatingResutDic = jsonObject.getInteger("isReturnEvaluatingResutDic");
                returnEvaluatingDic = isReturnEvaluatingResutDic == 1;
            }
        });

        webView.registerHandler("evaluatingStartRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Scoring needs a parsed request and an engine whose initialization reported
                // success. speechInitialized is set asynchronously by initSpeechEngine, so a start
                // sent before that finishes fails.
                evaluatingInfo = JSON.parseObject(data, EvaluatingWebInfo.class);
                if (evaluatingInfo != null && speechInitialized) {
                    respond(function, true);
                    // The steps run in order: answer the call, start the countdown, start the
                    // engine, then notify the page's start function. The countdown runs for
                    // maxTime seconds, so 15 gives 15000 ms ticking every 1000 ms.
                    startCountDown(evaluatingInfo.getMaxTime() * 1000, 1000);
                    evaluateRecording(evaluatingInfo.getRecordContent());
                    sendResultWithMsg(evaluatingInfo.getEvaluatingStartUpCompletion(), true, "评测开始");
                } else {
                    respond(function, false);
                    // When data did not parse, no start function name is known, so only the bridge
                    // reply reports the failure.
                    if (evaluatingInfo != null) {
                        sendResultWithMsg(evaluatingInfo.getEvaluatingStartUpCompletion(), false, "初始化失败");
                    }
                }
            }
        });

        webView.registerHandler("evaluatingStopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stopping shows a loading text while the engine scores; the score arrives later
                // through the engine listener and handleEvaluationResult. Cancelling the timer
                // freezes recordedMillis at its last tick.
                respond(function, true);
                finishRecording();
                cancelCountDown();
            }
        });

        webView.registerHandler("evaluatingPlayRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // recordPlayComplete names the page function to call when playback ends.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String filename = jsonObject.getString("filename");
                String recordPlayComplete = jsonObject.getString("recordPlayComplete");
                playAudio(filename, recordPlayComplete);
                respond(function, true);
            }
        });

        webView.registerHandler("evaluatingStopPlayRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                stopAudio();
                respond(function, true);
            }
        });

        webView.registerHandler("evaluatingStartSaveFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // FileUploadCallback dismisses this loading on both success and error.
                showCancelableLoading("评测结果上传中...");
                JSONObject jsonObject = JSONObject.parseObject(data);
                String filename = jsonObject.getString("filename");
                uploadFile(filename, function);
            }
        });

        webView.registerHandler("gotoGoodFriendListPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies ret 0 when TopicService is missing or when opening the list throws.
                try {
                    if (topicService != null) {
                        topicService.openTopicList(RecodeVoiceWebviewAct.this, FriendListType.ATTENTION.getValue());
                        respond(function, true);
                    } else {
                        respond(function, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    respond(function, false);
                }
            }
        });

        webView.registerHandler("chineseReadGuidanceEditionCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject json = new JSONObject();
                json.put("chineseEditionCode", AccountStore.getChnEditionId());
                function.onCallBack(JSON.toJSONString(json));
            }
        });
    }

    /**
     * Opens the share panel for a page that supplies its content lazily. Once a platform is
     * picked, the page function named by obtainShareDataFun is asked for the data. The page
     * function named by shareResultFun is called with a one-digit string from the panel callbacks.
     */
    private void showShareElasticLayer(String data) {
        final JSONObject jsonObject = JSONObject.parseObject(data);
        final String obtainDataFunc = jsonObject.getString("obtainShareDataFun");
        final String shareResultFunc = jsonObject.getString("shareResultFun");

        // builder and params are shared with shareWithJsData, which fills params in place and
        // shares through the same builder.
        final ShareBuilder builder = new ShareBuilder();
        final ShareContent params = new ShareContent();
        builder.from(RecodeVoiceWebviewAct.this)
                .withParams(params)
                .withCallback(new ShareCallback() {
                    @Override
                    public void onStart(Platform share_media) {
                        showHub(ToastHelper.ToastType.SUCCESS, getString(R.string.share_success));
                        webView.callHandler(shareResultFunc, "1", null);
                    }

                    @Override
                    public void onSuccess(Platform share_media) {
                        showHub(ToastHelper.ToastType.ERROR, getString(R.string.share_fail));
                        webView.callHandler(shareResultFunc, "0", null);
                    }

                    @Override
                    public void onFailure(Platform share_media) {
                        showHub(ToastHelper.ToastType.ERROR, getString(R.string.share_cancel));
                    }

                    @Override
                    public void onProgress(final int platform) {
                        // Passes the chosen platform number as a string and shares only once the
                        // page answers with its data.
                        webView.callHandler(obtainDataFunc, String.valueOf(platform), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                shareWithJsData(builder, params, data, platform);
                            }
                        });
                    }
                }).share();
    }

    /**
     * Uses the same field mapping as shareContent: a blank title or content falls back to the app
     * title, and the bundled logo is the default image. For type 1 with an image URL the picture
     * is downloaded off the main thread first; any other case shares to the platform immediately.
     */
    private void shareWithJsData(final ShareBuilder builder, final ShareContent params, String data, final int platform) {
        JSONObject jsonObject = JSONObject.parseObject(data);

        String title = jsonObject.getString("title");
        String url = jsonObject.getString("url");
        String content = jsonObject.getString("content");
        int type = jsonObject.getIntValue("type");
        String typeUrl = jsonObject.getString("typeUrl");

        params.setTitle(StringUtils.isBlank(title) ? getString(R.string.common_app_title) : title);
        params.setText(StringUtils.isBlank(content) ? getString(R.string.common_app_title) : content);
        params.setUrl(url);
        params.setShareType(type);
        params.setImageUrl(typeUrl);
        params.setUmImage(new UMImage(this, R.mipmap.common_logo));

        if (type == 1 && !TextUtils.isEmpty(params.getImageUrl())) {
            // Without an executor nothing is shared.
            if (taskExecutor == null) {
                return;
            }
            showCancelableLoading(getString(R.string.share_sharing));
            taskExecutor.execute(new TaskExecutor.Task() {
                @Override
                protected void onPostExecute(Object object) {
                    handleBitmap((Bitmap) object);
                }

                @Override
                protected Object doInBackground2() {
                    return loadImage();
                }

                protected Bitmap loadImage() {
                    Bitmap bitmap = BitmapLoader.loadBitmap(params.getImageUrl());
                    return bitmap;
                }

                protected void handleBitmap(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    dismissLoading();
                    // A failed download or a finishing activity dismisses the loading but shares
                    // nothing.
                    if (bitmap == null || isFinishing()) {
                        return;
                    }
                    UMImage umImage = new UMImage(RecodeVoiceWebviewAct.this, bitmap);
                    params.setUmImage(umImage);
                    builder.withParams(params);
                    builder.shareTo(platform);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    dismissLoading();
                }
            });
        } else {
            builder.withParams(params);
            builder.shareTo(platform);
        }
    }

    /**
     * Opens a URI the page supplies as a browsable link. Clearing the component and the selector
     * leaves resolution to the URI and the BROWSABLE category alone. If no app can start it, a
     * warning toast is shown instead of the exception propagating.
     */
    private void jumpToUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastHelper.show(context, ToastHelper.ToastType.WARNING, getString(R.string.homework_jump_tip));
        }
    }

    public void copyToClipboard(String content) {
        AppUtil.copyText(context, content);
    }

    /**
     * Stops evaluation playback when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Releases everything the page may have started: the recording helper, the player singleton,
     * the countdown and the speech engine. It also ends the module timer started in initVariables.
     */
    @Override
    public void onDestroy() {
        AudioRecordHelper.getInstance(this).release();
        if (permissionCallback != null) {
            permissionCallback = null;
        }
        AudioPlayer.getInstance().release();
        super.onDestroy();
        cancelCountDown();
        SpeechEngineManager.getInstance(context).release(EngineType.CHIVOX);
        if (!StringUtils.isBlank(appModulePath)) {
            UserDurationLogger.getInstance().stopRecording();
        }
    }

    /**
     * Tells the page the activity returned to the foreground, but only after some page has
     * finished loading, since pageLoaded is never cleared.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (pageLoaded) {
            callJs("actOnRestart", FLAG_TRUE);
        }
    }

    /**
     * Forwards activity results to the UMeng share API so that share flows which open another app
     * can report back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int[] getDefaultErrorCodes() {
        return new int[]{0, 0, 2, 2};
    }

    /**
     * Answers the stored page callback with ret 1 only for request 1010, and only when the granted
     * list is as long as STORAGE_AUDIO_PERMISSIONS, meaning all of them were granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1010) {
            if (perms.size() == AppConstants.STORAGE_AUDIO_PERMISSIONS.length && permissionCallback != null) {
                JSONObject json = new JSONObject();
                json.put(KEY_RET, 1);
                json.put("code", 0);
                json.put("msg", getString(R.string.share_authorized));
                permissionCallback.onCallBack(JSON.toJSONString(json));
            }
        }
    }

    /**
     * With a page callback the denial is reported as ret 0 and code 1. Without one, as after the
     * launch-time request, a permanently denied permission opens the settings dialog; otherwise
     * the permission is asked for again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (perms != null && perms.size() > 0) {
            if (permissionCallback != null) {
                JSONObject json = new JSONObject();
                json.put(KEY_RET, 0);
                json.put("code", 1);
                json.put("msg", getString(R.string.share_unauthorized));
                permissionCallback.onCallBack(JSON.toJSONString(json));
            } else {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    showSettingsDialog(getString(R.string.permission_not_ask_again), requestCode);
                    return;
                }
                requestMicrophonePermission(requestCode);
            }
        }
    }

    /**
     * 1010 is the only request code acted on; any other code is ignored.
     */
    private void requestMicrophonePermission(int requestCode) {
        if (requestCode == 1010) {
            checkAndRequestPermissions(getString(R.string.common_permission_app_microphone), requestCode, AppConstants.STORAGE_AUDIO_PERMISSIONS);
        }
    }

    /**
     * Sends a ret/msg object to a named page function: sendResultWithMsg("f", false, "x") runs
     * f({"ret":0,"msg":"x"}).
     */
    private void sendResultWithMsg(String func, boolean success, String msg) {
        JSONObject json = new JSONObject();
        json.put(KEY_RET, success ? 1 : 0);
        json.put("msg", msg);
        callJs(func, JSON.toJSONString(json));
    }

    /**
     * Posts to the UI thread because bridge handlers, timer ticks and background task results all
     * call it. The parameter is inserted as raw script, so JSON objects and numbers arrive as
     * values: callJs("apiReady", "1") loads javascript:apiReady(1), and an empty parameter gives
     * apiReady(). Exceptions from loadUrl are logged, not thrown.
     */
    private void callJs(final String funcName, final String funcParam) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(funcParam)) {
                        webView.loadUrl("javascript:" + funcName + "()");
                    } else {
                        webView.loadUrl("javascript:" + funcName + "(" + funcParam + ")");
                    }
                } catch (Exception e) {
                    Log.d(className, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Short form: no message and platform 0.
     */
    public void respond(final CallBackFunction function, boolean success) {
        respond(function, false, success);
    }

    public void respond(final CallBackFunction function, boolean isMessage, boolean success) {
        respond(function, isMessage, success, 0);
    }

    /**
     * Builds the standard reply: isMessage true, success false and platform 0 give
     * {"ret":0,"msg":<fail text>,"shareType":0}. Nothing is sent while the activity is finishing
     * or when the page passed no callback.
     */
    public void respond(final CallBackFunction function, boolean isMessage, boolean success, int platform) {
        if (isFinishing() || function == null) {
            return;
        }
        JSONObject respond = new JSONObject();
        respond.put(KEY_RET, success ? 1 : 0);
        if (isMessage) {
            respond.put("msg", getString(success ? R.string.common_success : R.string.common_fail));
        }
        respond.put("shareType", platform);
        function.onCallBack(JSON.toJSONString(respond));
    }

    /**
     * Fills a ShareContent and picks the share path by type. Type 1 goes through an image download
     * and is skipped when shareImg is empty. Types 2 and 3 also use shareImg as the video or music
     * address, and any other type shares nothing.
     */
    private ShareContent shareContent(int platform, String shareImg, String title, String shareUrl, String content, final CallBackFunction function) {
        ShareContent shareParams = new ShareContent();
        shareParams.setTitle(StringUtils.isBlank(title) ? getString(R.string.common_app_title) : title);
        shareParams.setText(StringUtils.isBlank(content) ? getString(R.string.common_app_title) : content);
        shareParams.setUrl(shareUrl);
        shareParams.setShareType(platform);
        shareParams.setImageUrl(shareImg);
        shareParams.setUmImage(new UMImage(this, R.mipmap.common_logo));
        switch (platform) {
            case 0:
                shareWithCallback(shareParams, function);
                break;
            case 1:
                if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
                    shareImageWithCallback(shareParams, function);
                }
                break;
            case 2:
                shareParams.setVideo(shareImg);
                shareWithCallback(shareParams, function);
                break;
            case 3:
                shareParams.setMusic(shareImg);
                shareWithCallback(shareParams, function);
                break;
            default:
                break;
        }
        return shareParams;
    }

    /**
     * Opens the share panel and answers the bridge callback from the panel callbacks, always with
     * a message; onStart also adds the platform value.
     */
    private void shareWithCallback(final ShareContent shareParams, final CallBackFunction function) {
        final ShareBuilder builder = new ShareBuilder();
        builder.from(this)
                .withParams(shareParams)
                .withCallback(new ShareCallback() {
                    @Override
                    public void onStart(Platform share_media) {
                        // WEIXIN and WEIXIN_CIRCLE get no toast, and a null platform is reported
                        // as WEIXIN.
                        if (share_media != null) {
                            if (share_media.getValue() != Platform.WEIXIN.getValue()
                                    && share_media.getValue() != Platform.WEIXIN_CIRCLE.getValue()) {
                                showHub(ToastHelper.ToastType.SUCCESS, getString(R.string.share_success));
                            }
                            respond(function, true, true, share_media.getValue());
                        } else {
                            showHub(ToastHelper.ToastType.SUCCESS, getString(R.string.share_success));
                            respond(function, true, true, Platform.WEIXIN.getValue());
                        }
                    }

                    @Override
                    public void onSuccess(Platform share_media) {
                        if (share_media != null) {
                            if (share_media.getValue() != Platform.WEIXIN.getValue()
                                    && share_media.getValue() != Platform.WEIXIN_CIRCLE.getValue()) {
                                showHub(ToastHelper.ToastType.ERROR, getString(R.string.share_fail));
                            }
                        } else {
                            showHub(ToastHelper.ToastType.ERROR, getString(R.string.share_fail));
                        }
                        respond(function, true, false);
                    }

                    @Override
                    public void onFailure(Platform share_media) {
                        if (share_media != null) {
                            if ((share_media.getValue() != Platform.WEIXIN.getValue()
                                    && share_media.getValue() != Platform.WEIXIN_CIRCLE.getValue())) {
                                showHub(ToastHelper.ToastType.ERROR, getString(R.string.share_cancel));
                            }
                        } else {
                            showHub(ToastHelper.ToastType.ERROR, getString(R.string.share_cancel));
                        }
                        respond(function, true, false);
                    }

                    // Picking a platform in the panel shares the prepared params to it directly.
                    @Override
                    public void onProgress(final int platform) {
                        builder.shareTo(platform);
                    }
                }).share();
    }

    /**
     * Downloads the image off the main thread, replaces the default logo with it and then
     * continues through shareWithCallback. Nothing is shared when there is no executor, the
     * download fails or the activity is finishing.
     */
    private void shareImageWithCallback(final ShareContent shareParams, final CallBackFunction function) {
        if (taskExecutor == null) {
            return;
        }
        showCancelableLoading(getString(R.string.share_sharing));
        taskExecutor.execute(new TaskExecutor.Task() {
            @Override
            protected void onPostExecute(Object object) {
                handleBitmap((Bitmap) object);
            }

            @Override
            protected Object doInBackground2() {
                return loadImage();
            }

            protected Bitmap loadImage() {
                Bitmap bitmap = BitmapLoader.loadBitmap(shareParams.getImageUrl());
                return bitmap;
            }

            protected void handleBitmap(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                dismissLoading();
                if (bitmap == null || isFinishing()) {
                    return;
                }
                UMImage umImage = new UMImage(RecodeVoiceWebviewAct.this, bitmap);
                shareParams.setUmImage(umImage);
                shareWithCallback(shareParams, function);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                dismissLoading();
            }
        });
    }

    /**
     * Starts the Chivox engine for the current user. onFinish sets speechInitialized, which
     * evaluatingStartRecord checks, and it may arrive after the page is already running.
     */
    private void initSpeechEngine() {
        SpeechEngineManager.getInstance(context).initEngine(EngineType.CHIVOX, userInfo.getUserId(), new CompletionListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFinish(boolean result, String msg) {
                speechInitialized = result;
            }
        });
    }

    private void evaluateRecording(String textToRecord) {
        try {
            // 去掉各种括号及其中的内容
            String recordContent = Pattern.compile("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?(（.*?）)?").matcher(textToRecord).replaceAll("");
            textToRecord = recordContent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The engine gets the same limit as the countdown, maxTime seconds in milliseconds, and
        // delivers its output only through onResult.
        SpeechEngineManager.getInstance(context).startEvaluation(EngineType.CHIVOX,
                new SpeechConfig(CoreType.cn_sent_raw_new, evaluatingInfo.getMaxTime() * 1000),
                textToRecord, new SpeechEngineListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int volume, int state) {
                    }

                    @Override
                    public void onResult(String rawResult) {
                        handleEvaluationResult(rawResult);
                    }
                });
    }

    /**
     * Shows a loading text, which handleEvaluationResult dismisses, then asks the engine to stop
     * and score.
     */
    private void finishRecording() {
        showLoading(getString(R.string.homework_check_and_score), false);
        SpeechEngineManager.getInstance(context).stopEvaluation(EngineType.CHIVOX);
    }

    private void handleEvaluationResult(String rawResult) {
        // Too-short recordings are rejected before parsing: minTime 3 requires recordedMillis of
        // at least 3000. That value only moves on the 1000 ms ticks, so it trails the real length
        // by up to a second.
        if (recordedMillis < evaluatingInfo.getMinTime() * 1000) {
            dismissLoading();
            showHub(ToastHelper.ToastType.ERROR, "录音时间太短");
            sendResultWithMsg(evaluatingInfo.getEvaluatingResultCompletion(), false, "录音时间太短");
            return;
        }
        // [0]: 评测结果json, [1]: 录音文件路径
        final String[] outputs = new String[2];
        // The array is written by parseResult on the worker and read by handleResult afterwards.
        // Index 0 is set only when a result exists, and index 1 only when the recording file
        // exists.
        taskExecutor.execute(new TaskExecutor.Task() {
            @Override
            protected void onPostExecute(Object object) {
                handleResult((ChiVoxResultInfo) object);
            }

            @Override
            protected Object doInBackground2() {
                return parseResult();
            }

            // Returns null when the output is not JSON, lacks jsonResult or jsonText, or names a
            // file that does not exist. Engine errors, and results that fail to map, become a
            // ChiVoxResultInfo with its error set; the mapping failure uses error id 100.
            protected ChiVoxResultInfo parseResult() {
                JSONObject resultJsonObj;
                String recordFile;
                JSONObject jsonTextObj;
                try {
                    JSONObject obj = JSONObject.parseObject(rawResult);
                    JSONObject jsonResult = obj.getJSONObject("jsonResult");
                    recordFile = obj.getString("recordFile");
                    jsonTextObj = jsonResult.getJSONObject("jsonText");
                } catch (Exception e) {
                    Log.e(className, "@@==识别结果异常：" + Log.getStackTraceString(e));
                    return null;
                }
                if (jsonTextObj == null) {
                    return null;
                }

                ChiVoxResultInfo resultInfo;
                if (jsonTextObj.containsKey("result")) {
                    outputs[0] = JSON.toJSONString(jsonTextObj);

                    resultJsonObj = jsonTextObj.getJSONObject("result");
                    try {
                        String resultJson = resultJsonObj.toJSONString();
                        resultInfo = JSONObject.parseObject(resultJson, ChiVoxResultInfo.class);
                    } catch (Exception e) {
                        resultInfo = new ChiVoxResultInfo();
                        resultInfo.setError(Log.getStackTraceString(e));
                        resultInfo.setErrorId(100);
                    }
                } else {
                    // With no result key, the engine's error and errId are copied, defaulting to
                    // "评测出错" and 0.
                    resultInfo = new ChiVoxResultInfo();
                    String error = jsonTextObj.containsKey("error") ? jsonTextObj.getString("error") : "评测出错";
                    int errorId = jsonTextObj.containsKey("errId") ? jsonTextObj.getInteger("errId") : 0;
                    resultInfo.setError(error);
                    resultInfo.setErrorId(errorId);
                }

                File file = new File(recordFile);
                if (file.exists()) {
                    outputs[1] = recordFile;
                } else {
                    return null;
                }
                return resultInfo;
            }

            // Runs on the main thread, dismisses the loading and always reports to
            // evaluatingResultCompletion. Any error text gives ret 0 with a tip looked up from the
            // engine by tipId when info is present, and "评测失败" otherwise. Without an error, the
            // reply carries the overall score, the file path and the wave time.
            protected void handleResult(ChiVoxResultInfo resultInfo) {
                dismissLoading();
                JSONObject json = new JSONObject();
                if (resultInfo != null) {
                    if (!StringUtils.isBlank(resultInfo.getError())) {
                        ChiVoxResultInfo.Info info = resultInfo.getInfo();
                        String tip = info != null ? SpeechEngineManager.getInstance(context).getErrorTip(EngineType.CHIVOX, info.getTipId()) : "评测失败";
                        json.put(KEY_RET, 0);
                        json.put("msg", tip);
                        showHub(ToastHelper.ToastType.ERROR, tip);
                    } else {
                        if (StringUtils.isBlank(outputs[1])) {
                            json.put(KEY_RET, 0);
                            json.put("msg", "音频文件生成失败");
                            showHub(ToastHelper.ToastType.ERROR, "音频文件生成失败");
                        } else {
                            json.put(KEY_RET, 1);
                            json.put("msg", "成功");
                            json.put("evaluatingScore", resultInfo.getOverall());
                            json.put("filename", outputs[1]);
                            // 转换成秒
                            json.put("time", resultInfo.getWavetime() / 1000L);
                            if (returnEvaluatingDic) {
                                json.put("evaluatingResutDic", outputs[0]);
                            }
                        }
                    }
                } else {
                    json.put(KEY_RET, 0);
                    json.put("msg", "评测失败");
                    showHub(ToastHelper.ToastType.ERROR, "评测失败");
                }
                callJs(evaluatingInfo.getEvaluatingResultCompletion(), JSON.toJSONString(json));
            }
        });
    }

    /**
     * Each call replaces the listener, so only the latest recordPlayComplete function is notified;
     * completion calls it with 1.
     */
    private void playAudio(String filePath, final String finishCompletion) {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer.getInstance();
        }
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

            }

            @Override
            public void onProgress(int current, int max) {

            }

            @Override
            public void onCompletion() {
                callJs(finishCompletion, FLAG_TRUE);
            }
        });
        audioPlayer.play(filePath);
    }

    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * Uploads one file as UploadFileType.FILE under the user's school and ID, so userInfo must be
     * loaded. FileUploadCallback produces the reply.
     */
    private void uploadFile(String filePath, CallBackFunction function) {
        List<String> list = new ArrayList<>();
        list.add(filePath);
        appApi.uploadFiles(className, UploadFileType.FILE, list, userInfo.getSchoolCode(), userInfo.getUserId(), "", new FileUploadCallback(function));
    }

    /**
     * Turns the upload result into a bridge reply and dismisses the loading shown by
     * evaluatingStartSaveFile.
     */
    private class FileUploadCallback extends ApiRequestCallback<ApiResponse<List<String>>> {
        private CallBackFunction callback;

        public FileUploadCallback(CallBackFunction callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long current, long count) {

        }

        /**
         * Reports ret 0 with the server message, both as a toast and to the page.
         */
        @Override
        public void onError(int code, String desc, String message) {
            dismissLoading();
            showToast("文件上传失败:" + message);

            JSONObject json = new JSONObject();
            json.put(KEY_RET, 0);
            json.put("msg", "文件上传失败:" + message);
            callback.onCallBack(JSON.toJSONString(json));
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            dismissLoading();

            // Only the first returned URL is passed on: ["a","b"] gives url "a", and a null or
            // empty list gives "".
            List<String> imgUrls = response.getValue();

            JSONObject json = new JSONObject();
            json.put(KEY_RET, 1);
            json.put("msg", "文件上传成功");
            json.put("url", (imgUrls != null && imgUrls.size() > 0) ? imgUrls.get(0) : "");
            callback.onCallBack(JSON.toJSONString(json));
        }

    }

    /**
     * An existing timer is restarted without changing its duration. cancelCountDown clears the
     * field, so the next start builds a timer for the new maxTime.
     */
    private void startCountDown(long dur, long interval) {
        if (countDownTimer == null) {
            countDownTimer = new RecordCountDownTimer(dur, interval);
        }
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Tracks elapsed recording time for the minimum-length check and tells the page when maxTime
     * is reached.
     */
    private class RecordCountDownTimer extends CountDownTimer {
        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long time) {
            // Elapsed time is the total minus the time remaining: maxTime 10 with 7000 ms left
            // gives 3000.
            recordedMillis = evaluatingInfo.getMaxTime() * 1000 - time;
        }

        @Override
        public void onFinish() {
            // Only notifies the page; it does not stop the engine itself.
            sendResultWithMsg(evaluatingInfo.getMaxTimeStopRecordCompletion(), true, "超时开始评测");
        }
    }

    /**
     * Page-callable handler names joined by '|'. The list names the same handlers registered in
     * initListeners, so keep the two in step when adding or removing a handler.
     */
    @Override
    protected String getWhiteListSource() {
        return "requestPermission|startRecord|stopRecord|startSaveFile|playRecord|stopPlayRecord" +
                "|shareContent|updateNavBarStatus|getUserInfo|showLoadingHub|showSuccessHub|showMessageHub|showFailureHub|hiddenHub" +
                "|jumpMagicPoetry|updateNavLeftBtn|popBoard|jumpLogin|CopyJumpFunction|obtainLastTimeUserId" +
                "|cleanLastTimeUserId|showShareElasticLayer|evaluatingToConfigure" +
                "|evaluatingStartRecord|evaluatingStopRecord|evaluatingPlayRecord|evaluatingStopPlayRecord|evaluatingStartSaveFile" +
                "|gotoGoodFriendListPage|chineseReadGuidanceEditionCode";
    }

    /**
     * Holds apiReady and actOnRestart, the page functions this class calls through callJs, plus
     * shareDataFun and shareResultFun.
     */
    @Override
    protected String getBlackListSource() {
        return "apiReady|actOnRestart|shareDataFun|shareResultFun";
    }
}
