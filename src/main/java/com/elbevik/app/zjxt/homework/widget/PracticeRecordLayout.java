/*
 * A record button with a ripple animation that counts down a time limit and reports to a
 * RecordListener. Tapping while paused only calls onStart; recording begins when the host calls
 * start(), which resets the remaining time and starts the ripple and a countdown timer. Each tick
 * sets the state to START, stores the remaining milliseconds and turns the button red once 3
 * seconds or less remain. A tap while recording, or the timer finishing, resets the views through
 * stop and reports the remaining time via onStop. The timer is cancelled and dropped on stop and
 * when the view is detached.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.os.CountDownTimer;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordListener;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordState;

import java.lang.ref.WeakReference;

public class PracticeRecordLayout extends FrameLayout implements View.OnClickListener {

    private ImageView imgRecord, imgRecordRipple;
    /**
     * start() leaves this as PAUSE; it becomes START only on the timer's first tick.
     */
    private int recordState = RecordState.PAUSE.getValue();
    /**
     * Milliseconds left in the current countdown; 0 before recording starts and after the timer
     * finishes.
     */
    private long currentLeftTime;
    /**
     * Default limit of 136 seconds, that is 136000 ms.
     */
    private long maxRecordTime = 136 * 1000;
    private long leftTime = 3000;//剩余时间低于三秒时，改变录音按钮图标
    /**
     * Created lazily and set to null by clearTimer.
     */
    private RecordCountDownTimer timer;
    private RecordListener mRecordListener;
    private Context mContext;

    public PracticeRecordLayout(@NonNull Context context) {
        this(context, null);
    }

    public PracticeRecordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeRecordLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layoutView = layoutInflater.inflate(R.layout.homework_practice_record_layout, null);
        imgRecord = ((ImageView) layoutView.findViewById(R.id.img_record));
        imgRecord.setOnClickListener(this);
        imgRecordRipple = ((ImageView) layoutView.findViewById(R.id.img_record_ripple));
        addView(layoutView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_record) {
            // While recording, the views are reset and the remaining time is passed to onStop.
            // mRecordListener is used here without a null check, so it must be set before
            // recording starts.
            if (recordState == RecordState.START.getValue()) {
                stop();
                mRecordListener.onStop(currentLeftTime);
            } else if (recordState == RecordState.PAUSE.getValue()) {
                if (mRecordListener != null) {
                    mRecordListener.onStart();
                }
            }
        }
    }

    /**
     * Resets the remaining time before the first tick arrives.
     */
    public void start() {
        currentLeftTime = 0;
        animStart();
        startDownTime();
    }

    /**
     * Resets the UI, state and timer without notifying the listener; onClick and onFinish report
     * onStop themselves.
     */
    public void stop() {
        imgRecordRipple.setVisibility(INVISIBLE);
        imgRecord.setImageResource(R.drawable.homework_icon_record);
        setPauseState();
        clearTimer();
    }

    private void startDownTime() {
        if (timer == null) {
            // The timer takes maxRecordTime when it is built. Because clearTimer drops it, each
            // start after a stop uses the current value, while a change during recording does not
            // affect the running timer.
            timer = new RecordCountDownTimer(this, maxRecordTime, 1000L);
        }
        timer.start();
    }

    private void animStart() {
        imgRecordRipple.setImageResource(R.drawable.homework_animation_practice_record);
        imgRecordRipple.setVisibility(View.VISIBLE);
        // Requires the animation resource to be an AnimationDrawable, since getDrawable is cast to
        // one.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgRecordRipple.getDrawable();
        animationDrawable.start();
    }

    /**
     * 设置录音监听
     *
     * @param recordListener mRecordListener
     */
    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public PracticeRecordLayout setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    /**
     * Strictly greater: 3001 ms left gives true, and exactly 3000 gives false, which shows the red
     * icon.
     */
    public boolean isTimeEnough() {
        return currentLeftTime > leftTime;
    }

    public boolean isRecording() {
        return recordState == RecordState.START.getValue();
    }

    private static class RecordCountDownTimer extends CountDownTimer {

        /**
         * Held weakly so the pending timer does not keep the view alive.
         */
        private WeakReference<PracticeRecordLayout> layoutRef;

        public RecordCountDownTimer(PracticeRecordLayout layout, long millisInFuture, long countDownInterval) {
            this(millisInFuture, countDownInterval);
            layoutRef = new WeakReference<>(layout);
        }

        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            PracticeRecordLayout layout = layoutRef.get();
            // Set on every tick, so the view counts as recording from the first tick until finish
            // or stop. The listener is called with no null check.
            layout.recordState = RecordState.START.getValue();
            layout.currentLeftTime = millisUntilFinished;
            layout.changeRecordAudioBg();
            layout.mRecordListener.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            PracticeRecordLayout layout = layoutRef.get();
            // The listener receives onStop(0) before stop resets the views. changeRecordAudioBg
            // returns at once here, because the state is already PAUSE.
            layout.currentLeftTime = 0;
            layout.recordState = RecordState.PAUSE.getValue();
            layout.mRecordListener.onStop(layout.currentLeftTime);
            layout.changeRecordAudioBg();
            layout.stop();
        }
    }

    private void setPauseState() {
        this.recordState = RecordState.PAUSE.getValue();
    }

    private void setStartState() {
        this.recordState = RecordState.START.getValue();
    }

    /**
     * 录音中剩余时间不够3秒时，录音按钮变成红色
     */
    private void changeRecordAudioBg() {
        // Does nothing unless recording, so the icon set by stop is kept.
        if (!isRecording())
            return;
        Log.d("PracticeRecordLayout", "currentLeftTime:" + currentLeftTime);
        if (isTimeEnough()) {
            imgRecord.setImageResource(R.drawable.homework_icon_record_stop);
        } else {
            imgRecord.setImageResource(R.drawable.homework_icon_record_stop_red);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown so no tick or finish callback reaches a detached view.
        clearTimer();
    }

    /**
     * Cancelling and nulling makes the next start build a fresh timer.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
