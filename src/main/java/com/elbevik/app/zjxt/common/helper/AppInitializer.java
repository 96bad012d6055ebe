/*
 * Initialises the app's third-party SDKs and shared services from an Application, in one fixed
 * sequence. init runs crash reporting, MMKV storage, the network layer, Umeng analytics and
 * sharing, JPush, the ZXing display settings, ARouter, video compression and the job manager, in
 * that order. Speech recognition is not part of init and needs a separate call to initSpeech.
 * Several steps read CommonConstants.isDebugMode() to switch logging and debug behaviour.
 */
package com.elbevik.app.zjxt.common.helper;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;

import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.job.JobManagerHolder;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class AppInitializer {

    private static AppInitializer instance;

    private AppInitializer() {
    }

    /**
     * The instance is created lazily on the first call. The second null check, inside the class
     * lock, stops two threads that both pass the first check from each creating an instance.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        try {
            // AsyncTask is loaded on the calling thread before the SDKs below run. If the class is
            // missing, the error is only printed and init continues.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Crash reporting is set up before any other SDK is initialised.
        initCrashReport(application);
        MMKV.initialize(application);
        initNetwork(application);
        initUmeng(application);
        initJPush(application);
        com.uuzuche.lib_zxing.activity.ZXingLibrary.initDisplayOpinion(application);
        initARouter(application);
        initVideo(application);
        initModules(application);
    }

    /**
     * 初始化BUGLY
     */
    private void initCrashReport(Application application) {
        // Bugly is set up only when debug mode is off. Inside this branch isDebugMode() is
        // therefore false, so both the development-device flag and the debug argument passed below
        // are false.
        if (!CommonConstants.isDebugMode()) {
            CrashReport.setIsDevelopmentDevice(application, CommonConstants.isDebugMode());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);

            CrashReport.initCrashReport(application, application.getString(R.string.bugly_appid), CommonConstants.isDebugMode(), strategy);
        }
    }

    /**
     * 初始化网络
     */
    private void initNetwork(Application application) {
        ApiManager.getInstance().init(application, CommonConstants.isDebugMode());
    }

    /**
     * 视频
     */
    private void initVideo(Context context) {
        VideoCompressor.getInstance().init(context);
    }

    /**
     * 极光推送
     */
    private void initJPush(Application application) {
        JPushInterface.setDebugMode(CommonConstants.isDebugMode());
        JPushInterface.init(application);
        // At most 15 JPush notifications are kept in the notification bar.
        JPushInterface.setLatestNotificationNumber(application, 15);
    }

    /**
     * 初始化友盟
     */
    private void initUmeng(Application application) {
        try {
            UMConfigure.setLogEnabled(CommonConstants.isDebugMode());
            // Umeng is initialised with device type 1 and an empty push secret. Any exception in
            // this block is printed, and the rest of the Umeng and share setup is skipped.
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "", 1, "");

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            // Returning to the foreground within 1000 ms continues the same analytics session.
            MobclickAgent.setSessionContinueMillis(1000L);
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);

            UMShareAPI.get(application);
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化科大讯飞
     */
    public void initSpeech(Application application) {
        try {
            // The app id is read from a string resource and passed as "appid=" plus the id. A
            // failure is printed rather than thrown.
            SpeechUtility.createUtility(application, "appid=" + application.getString(R.string.common_kdxf_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化路由
     */
    private void initARouter(Application application) {
        // Logging and debug mode are switched on before ARouter.init, and only in debug builds.
        if (CommonConstants.isDebugMode()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }

    /**
     * 初始化所有模块
     */
    private void initModules(Application application) {
        JobManagerHolder.init(application);
    }
}
