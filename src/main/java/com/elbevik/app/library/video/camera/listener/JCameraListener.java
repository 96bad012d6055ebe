/*
 * Receives the result JCameraView shows, only once the user confirms it: the picture turned to
 * portrait, or the kept clip's file path with its first frame.
 */
package com.elbevik.app.library.video.camera.listener;

import android.graphics.Bitmap;

/**
 * 拍摄结果回调, called on the main thread once the user confirms the result.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    /**
     * @param url         path of the recorded video file
     * @param firstFrame  the first frame of the video, or null when it could not be read
     */
    void recordSuccess(String url, Bitmap firstFrame);
}
