// Stand-in for UMeng share (com.umeng.socialize.ShareAction). Sharing goes through the chosen
// platform's app, and none is installed on this host: share answers as UMeng does then, onStart
// and then onError "没有安装应用" on the main thread; it never reports a share as done.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    /**
     * The text and media set below are stored but never sent here, where UMeng passes them to the
     * chosen platform's app.
     */
    private BaseMediaObject media;
    private String text;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void share() {
        final UMShareListener callback = listener;
        final SHARE_MEDIA target = platform;
        if (callback == null) {
            return;
        }
        callback.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(target, new Throwable(UMShareAPI.NOT_INSTALLED));
            }
        });
    }
}
