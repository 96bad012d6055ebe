/*
 * Declares the operations a camera screen must provide: starting preview, changing state, playing
 * or stopping video, focusing, setting tips and showing pictures.
 */
package com.elbevik.app.library.video.camera.callback;

import android.graphics.Bitmap;

public interface VideoCameraView {
    void startPreviewCallback();

    void confirmState(int state);

    void playVideo(Bitmap firstBitmap, String url);

    void stopVideo();

    void resetState(int state);

    boolean handlerFoucs(float x, float y);

    void setTip(String tip);

    void showPicture(Bitmap bitmap, boolean isVertical);
}
