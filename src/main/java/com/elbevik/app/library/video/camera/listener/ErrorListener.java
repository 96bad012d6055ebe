package com.elbevik.app.library.video.camera.listener;

/**
 * 相机错误回调
 */
public interface ErrorListener {
    /**
     * The camera could not be opened or the recorder could not start.
     */
    void onError();

    /**
     * Recording needs the microphone, and RECORD_AUDIO is not granted.
     */
    void onAudioPermissionError();
}
