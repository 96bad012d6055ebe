/*
 * Drives QQ, WeChat and Sina Weibo login and logout through the UMeng social SDK. Each login
 * method passes an integer platform code to authorize, which maps it to a SHARE_MEDIA constant,
 * requests the user's platform info and forwards the SDK's start, completion, error and cancel
 * events to an AuthCallback. Logout maps the same codes and deletes the stored authorization. All
 * of the work is done in static methods, and the singleton instance holds no state.
 */
package com.elbevik.app.component.share.util;

import android.app.Activity;
import android.util.Log;

import com.elbevik.app.component.share.callback.AuthCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 类描述：第三方登录
 */
public class ThirdPlatformLogin {

    private static final String TAG = "ThirdPlatformLoginUtil";

    /**
     * Platform codes shared by authorize and revokeAuth; any other integer is treated as QQ.
     */
    private static final int PLATFORM_QQ = 0;
    private static final int PLATFORM_WEIXIN = 1;
    private static final int PLATFORM_SINA = 2;

    private static ThirdPlatformLogin instance;

    private ThirdPlatformLogin() {
    }

    /**
     * Created on the first call with no locking; every method here is static, so the instance
     * carries nothing.
     */
    public static ThirdPlatformLogin getInstance() {
        if (instance == null) {
            instance = new ThirdPlatformLogin();
        }
        return instance;
    }

    @SuppressWarnings("static-access")
    private static void authorize(final Activity context, final AuthCallback listener,
                                  final int platform) {
        //获取配置
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        //初始化第三方登录api，实现自定义登录
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        // The config is set on the API object before getPlatformInfo so that it holds for this
        // request, which maps code 0 to QQ, 1 to WEIXIN, 2 to SINA and anything else to QQ.
        mShareAPI.setShareConfig(config);

        //获取第三方平台信息，实现自定义登录
        mShareAPI.getPlatformInfo(context, platform == PLATFORM_QQ ? SHARE_MEDIA.QQ
                : platform == PLATFORM_WEIXIN ? SHARE_MEDIA.WEIXIN : platform == PLATFORM_SINA ? SHARE_MEDIA.SINA : SHARE_MEDIA.QQ, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Each event checks the listener, so a null AuthCallback still starts the login
                // but receives nothing.
                if (listener != null) {
                    listener.onStart();
                }
            }

            // QQ results, and those of any unrecognised code, go to onComplete; WeChat and Sina
            // each have their own method, so an AuthCallback must handle all three to see every
            // login.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                if (listener != null) {
                    if (platform == PLATFORM_QQ) {
                        listener.onComplete(data);
                    } else if (platform == PLATFORM_WEIXIN) {
                        listener.onWeixinComplete(data);
                    } else if (platform == PLATFORM_SINA) {
                        listener.onSinaComplete(data);
                    } else {
                        listener.onComplete(data);
                    }

                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
                // Logged on every error, whether or not a listener is set.
                Log.d(TAG, "code:" + action + "  error" + t.getMessage());
                if (listener != null) {
                    listener.onError(t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

    }

    /**
     * qq登录
     *
     * @param activity 当前上下文
     * @param listener 异步回调监听
     */
    public static void loginQq(Activity activity, AuthCallback listener) {
        authorize(activity, listener, PLATFORM_QQ);
    }

    /**
     * 微信登录
     *
     * @param activity 当前上下文
     * @param listener 异步回调监听
     */
    public static void loginWeixin(Activity activity, AuthCallback listener) {
        authorize(activity, listener, PLATFORM_WEIXIN);
    }

    /**
     * 新浪微博登录
     *
     * @param activity 当前上下文
     * @param listener 异步回调监听
     */
    public static void loginSina(Activity activity, AuthCallback listener) {
        authorize(activity, listener, PLATFORM_SINA);
    }

    /**
     * 登出
     *
     * @param activity 当前上下文
     * @param platform 第三方平台
     */
    public static void revokeAuth(Activity activity, int platform) {
        // Public, yet the platform constants are private, so outside callers pass 0, 1 or 2
        // themselves; with a null listener, the outcome of the deletion is not reported.
        UMShareAPI.get(activity).deleteOauth(activity, platform == PLATFORM_QQ ? SHARE_MEDIA.QQ : platform == PLATFORM_WEIXIN ?
                SHARE_MEDIA.WEIXIN : platform == PLATFORM_SINA ? SHARE_MEDIA.SINA : SHARE_MEDIA.QQ, null);
    }

    /**
     * qq登出
     *
     * @param activity 当前上下文
     */
    public static void logoutQq(Activity activity) {
        revokeAuth(activity, PLATFORM_QQ);
    }

    /**
     * 微信登出
     *
     * @param activity 当前上下文
     */
    public static void logoutWeixin(Activity activity) {
        revokeAuth(activity, PLATFORM_WEIXIN);
    }

    /**
     * 新浪微博登出
     *
     * @param activity 当前上下文
     */
    public static void logoutSina(Activity activity) {
        revokeAuth(activity, PLATFORM_SINA);
    }


}
