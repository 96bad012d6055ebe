// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu.listener.OnRecorderListener).
package com.stkouyu.listener;

public interface OnRecorderListener {

    void onRecordStart();

    void onRecording(int vadStatus, int soundIntensity);

    /** result is the cloud's answer as JSON text. */
    void onRecordEnd(String result);
}
