/*
 * Receives a share's progress value and its start, success or failure for a Platform.
 */
package com.elbevik.app.component.share.callback;

import com.elbevik.app.component.share.model.Platform;

public interface ShareCallback {

    void onStart(Platform platform);

    void onSuccess(Platform platform);

    void onFailure(Platform platform);

    void onProgress(int progress);
}
