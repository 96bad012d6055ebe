/*
 * Evaluation callbacks: start, volume progress per record index, and the result as JSON text.
 */
package com.elbevik.app.zjxt.homework.util.speech;

public interface SpeechEngineListener {
    /**
     * 评测开始回调
     */
    void onStart();

    void onProgress(int recordIndex, int volume);

    void onResult(String json);

}
