/*
 * Callbacks RecordAnimView uses to request a start, report a stop and pass on each countdown tick.
 */
package com.elbevik.app.zjxt.homework.util.recordanimview;

public interface RecordListener {
    void onStart();//开始录音

    void onStop(long useTime);//停止录音

    void onTick(long left);
}
