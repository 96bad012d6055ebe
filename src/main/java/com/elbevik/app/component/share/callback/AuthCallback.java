/*
 * Receives third-party login events; a successful result arrives through onComplete,
 * onWeixinComplete or onSinaComplete depending on the platform.
 */
package com.elbevik.app.component.share.callback;

import java.util.Map;

public interface AuthCallback {

    void onStart();

    void onError(Throwable throwable);

    void onComplete(Map<String, String> result);

    void onWeixinComplete(Map<String, String> result);

    void onSinaComplete(Map<String, String> result);

    void onCancel();

}
