// Stand-in for UMeng share (com.umeng.socialize.UMShareAPI). Sign-in goes through another app
// (WeChat, QQ, Weibo), and none is installed on this host: getPlatformInfo answers as UMeng does
// then, onStart and then onError "没有安装应用" on the main thread; it never signs anyone in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final String NOT_INSTALLED = "没有安装应用";

    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        // The config is only kept, and nothing here reads it; in UMeng,
        // isNeedAuthOnGetUserInfo(true) makes getPlatformInfo ask the user to authorise again each
        // time.
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
            }
        });
    }

    /** Nothing was ever authorised, so there is nothing to remove: it completes at once. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
        }
    }

    /** No other app was opened, so no result belongs to UMeng. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
