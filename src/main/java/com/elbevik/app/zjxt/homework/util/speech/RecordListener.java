/*
 * Callbacks for recording start, volume updates, and errors with code and message.
 */
package com.elbevik.app.zjxt.homework.util.speech;

public interface RecordListener {
    void onRecordStart();
    void onVolume(int volume);
    void onError(int errorCode, String message);
}
