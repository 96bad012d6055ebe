/*
 * Posts a made-up level to its listener every intervalMs (100 ms) until stop is called. The posts
 * run on the thread whose Looper the Handler took when this object was built.
 */
package com.elbevik.app.zjxt.homework.util.speech;

import android.os.Handler;

/**
 *
 * 电平模拟器，定时输出随机的模拟电平
 */
public class LevelSimulator {
    public interface LevelListener{
       void onLevel(double level);
    }

    private int intervalMs = 100;
    private LevelListener listener;
    private long startTime;
    private long endTime;
    private final Handler handler = new Handler();

    public void setListener(LevelListener listener){
       this.listener = listener;
    }

    /**
     * Math.random()*10 + 2 lies in [2, 12), so the level > 1 test always passes and volume spans
     * about 30.1 up to below 107.9. Each tick reposts tickTask, which is what keeps the loop
     * running.
     */
    private void tick() {
        // 随机参数
        double level = Math.random()*10 + 2;
        //如果大于1就显示
        if (level > 1) {
            // 返回 log10(level) * 100 的音量大小
            double volume = Math.log10(level) * 100.0;
            if (listener != null) {
               listener.onLevel(volume);
            }
        }
        handler.postDelayed(tickTask, intervalMs);
    }

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public void start() {
        tick();
    }

    public void stop() {
        handler.removeCallbacks(tickTask);
    }
}
