/*
 * A repeating main-thread timer that reposts a single Runnable to itself. The running flag and the
 * removal of pending posts in stop() together end the chain. Ticks go on until stop or release,
 * even when the delay and interval are set only with the setters.
 */
package com.elbevik.app.library.support.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: timer.delay(seconds).repeat(seconds).build().start(callback)
 * calls callback.onTick first after the delay, then every repeat interval, until stop().
 */
public class TaskTimer {

    public interface Callback {
        void onTick(TaskTimer timer);
    }

    /**
     * Bound to the main looper, so onTick always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delaySeconds;
    private long repeatSeconds;
    private Callback callback;
    private boolean running;

    /**
     * Reposts itself each time, so the interval runs from the start of one tick to the start of
     * the next, plus the callback's run time. For example, delay(2).repeat(5) ticks at about 2 s,
     * 7 s, 12 s and so on.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops the chain if stop or release happened before this post ran.
            if (!running || callback == null) {
                return;
            }
            // Scheduled before the callback, so a stop() inside onTick cancels it.
            handler.postDelayed(this, repeatSeconds * 1000);
            callback.onTick(TaskTimer.this);
        }
    };

    public TaskTimer delay(long seconds) {
        // Negative values become 0, which schedules the first tick right away.
        delaySeconds = Math.max(0, seconds);
        return this;
    }

    /**
     * Interval between ticks in seconds; at least one.
     */
    public TaskTimer repeat(long seconds) {
        repeatSeconds = Math.max(1, seconds);
        return this;
    }

    /**
     * Stops an earlier run, so the timer can be set up again.
     */
    public TaskTimer build() {
        stop();
        // A timer built without calling repeat() still has 0 here, and this turns it into 1
        // second.
        if (repeatSeconds <= 0) {
            repeatSeconds = 1;
        }
        return this;
    }

    public void start(Callback callback) {
        this.callback = callback;
        running = true;
        // The callback is stored before the first post, so the first tick has something to call.
        handler.postDelayed(tick, delaySeconds * 1000);
    }

    public void stop() {
        running = false;
        // Removes any pending tick. A tick that is already running still finishes its own onTick
        // call.
        handler.removeCallbacks(tick);
    }

    /**
     * Stops the timer and lets go of the callback.
     */
    public void release() {
        stop();
        // Clearing the callback also makes any remaining tick return without doing anything.
        callback = null;
    }
}
