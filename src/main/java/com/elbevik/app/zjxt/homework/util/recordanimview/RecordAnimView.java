/*
 * A round record button that, when tapped while idle, asks its listener to start recording. Once
 * start() is called, it hides the mic icon, shows the frame animation and runs a countdown of
 * maxRecordTime in one-second steps. Each tick of the inner timer marks the view as recording,
 * stores the time left, redraws the mm:ss text and background, and forwards the tick to the
 * listener. A tap while recording, or the countdown running out, hides the animation, returns to
 * the paused state and reports to the listener. setMaxRecordTime and setRecordListener must be
 * called before start() or a tap.
 */
package com.elbevik.app.zjxt.homework.util.recordanimview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.homework.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * 录音动画View
 * 依赖APP的工具类 com.elbevik.app.library.support.util.AppUtil、com.elbevik.app.library.support.util.ClickUtils
 */
public class RecordAnimView extends FrameLayout {
    private RelativeLayout layoutRead;
    private ImageView imgRead;
    private LinearLayout layoutReadTime;
    private ImageView ivReadAnim;
    private TextView tvRead;
    private RecordTimer timer;

    private Context mContext;

    //定义录音状态
    private int recordState = RecordState.PAUSE.getValue();

    //定义变量1.剩余时间，2.最大录音时间，3.最小录音时间，4.已用时间
    private long minRecordTime = 3000;//default 3000ms

    /**
     * Countdown length in ms. It stays 0 until setMaxRecordTime is called, and start() reads it
     * only when it builds a new timer.
     */
    private long maxRecordTime;

    /**
     * Threshold for the red background: once fewer than this many ms remain while recording,
     * changeRecordAudioBg switches colour.
     */
    private long leftTime = 20000;// 剩余时间 ms

    /**
     * Ms left as of the last tick. It is 0 before the first tick and after the countdown finishes,
     * and it is what the mm:ss text shows.
     */
    private long remainTime; //剩余时间 ms


    //定义监听器
    private RecordListener mRecordListener;


    public RecordAnimView(@NonNull Context context) {
        this(context, null);
    }

    public RecordAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initEvent();
        // Runs once so the idle view gets its text and the action-coloured background, since
        // remainTime is 0 and the state is PAUSE.
        changeRecordAudioBg();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.homework_layout_record_view, this);
        layoutRead = (RelativeLayout) findViewById(R.id.layout_read);
        imgRead = (ImageView) findViewById(R.id.iv_read);
        layoutReadTime = (LinearLayout) findViewById(R.id.layout_read_time);
        ivReadAnim = (ImageView) findViewById(R.id.iv_read_anim);
        tvRead = (TextView) findViewById(R.id.tv_read);
        layoutReadTime.setVisibility(View.GONE);
        imgRead.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        layoutRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap never starts recording itself; in the paused state it only calls
                // onStart, leaving the caller to call start(). Both branches call the listener
                // without a null check, so it must be set first.
                if (recordState == RecordState.START.getValue()) {
                    stop();
                    // Reports the time left at the last tick, after stop() has already cancelled
                    // the timer.
                    mRecordListener.onStop(remainTime);
                } else if (recordState == RecordState.PAUSE.getValue()) {
                    mRecordListener.onStart();
                }
            }
        });
    }

    public void start() {
        // Reset so isTimeEnough and the colour check do not see the previous run's value before
        // the first tick arrives.
        remainTime = 0;
        animStart();
        startDownTime();
    }

    public void stop() {
        layoutReadTime.setVisibility(GONE);
        imgRead.setVisibility(VISIBLE);
        setPauseState();
        clearTimer();
    }

    private void startDownTime() {
        // A too-small maximum is only logged: the exception is caught at once and the timer still
        // starts with the given value.
        if (maxRecordTime <= minRecordTime) {
            try {
                throw new Exception("未设置最大时间,且最大时间必须大于三秒");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // stop() nulls the timer, so each fresh run builds a new one that picks up the current
        // maxRecordTime. A second start() without stop() restarts the existing timer instead.
        if (timer == null) {
            timer = new RecordTimer(this, maxRecordTime, 1000);
        }

        timer.start();
    }

    private void animStart() {
        imgRead.setVisibility(GONE);
        layoutReadTime.setVisibility(VISIBLE);
        // The image's drawable must be an AnimationDrawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivReadAnim.getDrawable();
        animationDrawable.start();
    }

    public void setRecordListener(RecordListener mRecordListener) {
        this.mRecordListener = mRecordListener;
    }

    /**
     * Returns this so calls can be chained.
     */
    public RecordAnimView setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    /**
     * True when more than minRecordTime has been recorded, for example 15000 left of max 20000 is
     * 5000 recorded, which is more than 3000.
     */
    public boolean isTimeEnough() {
        return maxRecordTime - remainTime > minRecordTime;
    }

    public boolean isRecording() {
        return this.recordState == RecordState.START.getValue();
    }

    private void setPauseState() {
        recordState = RecordState.PAUSE.getValue();
    }

    private void setStartState() {
        recordState = RecordState.START.getValue();
    }

    private void changeRecordAudioBg() {
        tvRead.setText(getTimeText(remainTime));
        Log.d("RecordAnimView", "remainTime:" + remainTime);
        GradientDrawable drawable;
        // Red background only while recording and remainTime is under leftTime; otherwise the
        // action colour is used.
        if (remainTime < leftTime && isRecording()) {
            drawable = ClickUtils.createRoundRectDrawable(mContext, 1, AppUtil.dip2px(mContext, 35.0F), R.color.common_color_ed1f1f, R.color.common_color_ed1f1f);
        } else {
            drawable = ClickUtils.createRoundRectDrawable(mContext, 1, AppUtil.dip2px(mContext, 35.0F), R.color.common_nav_action_color, R.color.common_nav_action_color);
        }

        layoutRead.setBackground(drawable);
    }

    /**
     * Reads the minute and second fields of remainTime taken as an instant in the default
     * calendar. In a zone offset by whole hours, 65000 ms shows as 01:05; hours are dropped, so a
     * value of an hour or more wraps.
     */
    private String getTimeText(long remainTime) {
        Date date = new Date(remainTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        return (minute < 10 ? ("0" + minute) : minute) + ":" + (sec < 10 ? ("0" + sec) : sec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearTimer();
    }

    /**
     * Cancelling and nulling lets the next start() create a new timer. It is called on stop and on
     * detach, so no more ticks reach a view that is gone.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Countdown that drives the view. It holds the view only weakly, so a pending timer does not
     * keep it strongly reachable.
     */
    private static class RecordTimer extends CountDownTimer {
        private WeakReference<RecordAnimView> viewRef;

        public RecordTimer(RecordAnimView view, long millisecondsDown, long millisecondsPassing) {
            this(millisecondsDown, millisecondsPassing);
            viewRef = new WeakReference<RecordAnimView>(view);

        }

        public RecordTimer(long millisecondsDown, long millisecondsPassing) {
            super(millisecondsDown, millisecondsPassing);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            RecordAnimView view = viewRef.get();
            // The tick, not start(), sets the START state, so isRecording is false until the first
            // tick arrives.
            view.recordState = RecordState.START.getValue();
            // The text shows the remaining milliseconds as a countdown.
            view.remainTime = millisUntilFinished;
            view.changeRecordAudioBg();
            view.mRecordListener.onTick(millisUntilFinished);

        }

        @Override
        public void onFinish() {
            RecordAnimView view = viewRef.get();
            // Zeroing before the callback reports 0 to onStop, and isTimeEnough then counts the
            // full maximum as recorded.
            view.remainTime = 0;
            view.recordState = RecordState.PAUSE.getValue();
            view.mRecordListener.onStop(view.remainTime);
            view.changeRecordAudioBg();
            // stop() resets visibility and state and clears this timer, so the next start() builds
            // a new one.
            view.stop();
        }
    }
}
