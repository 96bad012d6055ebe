/*
 * Mutable holder that bundles the Activity, ShareContent and ShareCallback of one share request;
 * every field starts null and is set only through its setter, which does no checking.
 */
package com.elbevik.app.component.share.config;

import android.app.Activity;

import com.elbevik.app.component.share.callback.ShareCallback;

public class ShareParams {

    /**
     * A strong reference, so a ShareParams that is kept alive also keeps its Activity.
     */
    private Activity activity;
    private ShareContent shareContent;
    private ShareCallback shareCallback;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

}
