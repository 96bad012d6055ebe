/*
 * Minute:second countdown display that also tracks how much of a recording time has elapsed.
 * startTimeCount runs an inner CountDownTimer whose ticks call setText and then notify the
 * listener; setText updates recordTimeAgo, redraws the digits and switches to the remain colours
 * near the end. Callers stop it with stopTimeCount, which also reports completion, or with
 * destroy, which drops the timer silently. isTimeEnough compares the elapsed time from the last
 * tick against minTime.
 */
package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.CountDownTimer;
import com.elbevik.app.zjxt.common.R;

import java.util.Calendar;
import java.util.Date;

public class CountDownTimeLayout extends LinearLayout {

    private TextView tvTime, tvMinute, tvSecond;

    /**
     * Held in sp units once the constructor has converted the attribute value, and applied to all
     * three text views on every tick.
     */
    private float textSize = 16;

    private int remainTextColor = Color.WHITE;
    /**
     * These defaults are fully opaque; attributes or setters may replace them.
     */
    private int defaultTextColor = 0xFF666666;

    private int remainBackGroundColor = 0xFFFF5E32;
    private int defaultBackGroundColor = 0xFFFFFFFF;


    /**
     * Total countdown length in milliseconds, one minute by default; also the base for
     * recordTimeAgo.
     */
    private int recordTime = 1000 * 60;

    /**
     * Milliseconds elapsed as of the last tick; stays 0 until the first tick arrives.
     */
    private int recordTimeAgo = 0;

    private int recordTimeDuration = 1000;

    /**
     * Threshold in seconds: once the minute reads zero and the seconds are at or below it, the
     * remain colours are used.
     */
    private int colorChangeTime = 15;

    /**
     * Minimum elapsed milliseconds for isTimeEnough to return true.
     */
    private int minTime = 3000;

    private OnTimeChangeListener onTimeChangeListener;

    private TimeCount timeCount;

    private Context mContext;

    public CountDownTimeLayout(Context context) {
        this(context, null);
    }

    public CountDownTimeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCountDownTimeLayout);
        // The attribute is a dimension in pixels; the default is 16sp converted to pixels, e.g. 32
        // with scaledDensity 2.
        this.textSize = typedArray.getDimension(R.styleable.CommonCountDownTimeLayout_common_cdtl_textSize, textSize * context.getResources().getDisplayMetrics().scaledDensity);
        this.defaultTextColor = typedArray.getColor(R.styleable.CommonCountDownTimeLayout_common_cdtl_defaultTextColor, defaultTextColor);
        this.remainTextColor = typedArray.getColor(R.styleable.CommonCountDownTimeLayout_common_cdtl_remainTextColor, remainTextColor);
        this.defaultBackGroundColor = typedArray.getColor(R.styleable.CommonCountDownTimeLayout_common_cdtl_defaultColor, defaultBackGroundColor);
        this.remainBackGroundColor = typedArray.getColor(R.styleable.CommonCountDownTimeLayout_common_cdtl_remainColor, remainBackGroundColor);
        typedArray.recycle();
        mContext = context;

        // Converts back to sp because TextView.setTextSize(float) takes sp; 32px at scaledDensity
        // 2 becomes 16 again.
        textSize = getSPTextSize(textSize);
        initView();
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setRemainTextColor(int remainTextColor) {
        this.remainTextColor = remainTextColor;
    }

    public void setDefaultBackGroundColor(int defaultBackGroundColor) {
        this.defaultBackGroundColor = defaultBackGroundColor;
    }

    public void setRemainBackGroundColor(int remainBackGroundColor) {
        this.remainBackGroundColor = remainBackGroundColor;
    }

    /**
     * Expects sp; takes effect on the next tick, since setText reapplies the size.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setColorChangeTime(int colorChangeTime) {
        this.colorChangeTime = colorChangeTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordTimeDuration(int recordTimeDuration) {
        this.recordTimeDuration = recordTimeDuration;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    private void initView() {

        // Inflated with no parent, then added as the single child of this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_layout_count_down_time, null);
        tvTime = view.findViewById(R.id.tv_time);
        tvMinute = view.findViewById(R.id.tv_minute);
        tvSecond = view.findViewById(R.id.tv_second);

        addView(view);
    }


    public void setText(long millisUntilFinished) {

        // Elapsed time is derived from the remaining time, e.g. 60000 total with 56000 left gives
        // 4000.
        recordTimeAgo = (int) (recordTime - millisUntilFinished);

        Date date = new Date(millisUntilFinished);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Only the minute and second fields of the remaining time are used, so whole hours are not
        // shown.
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        tvTime.setTextColor(defaultTextColor);
        tvMinute.setTextSize(textSize);
        tvSecond.setTextSize(textSize);
        tvTime.setTextSize(textSize);

        // With the default threshold of 15, 00:15 switches to the remain colours and shows tvTime,
        // while 00:16 keeps the defaults and hides tvTime without freeing its space.
        if (minute == 0 && second <= colorChangeTime) {

            tvMinute.setBackgroundColor(remainBackGroundColor);
            tvSecond.setBackgroundColor(remainBackGroundColor);
            tvSecond.setTextColor(remainTextColor);
            tvMinute.setTextColor(remainTextColor);
            tvTime.setVisibility(VISIBLE);


        } else {
            //正常录制状态
            tvMinute.setBackgroundColor(defaultBackGroundColor);
            tvSecond.setBackgroundColor(defaultBackGroundColor);
            tvSecond.setTextColor(defaultTextColor);
            tvMinute.setTextColor(defaultTextColor);
            tvTime.setVisibility(INVISIBLE);
        }

        // Each field is zero-padded to two digits, e.g. 5 seconds shows as 05.
        tvMinute.setText((minute < 10 ? "0" : "") + minute);
        tvSecond.setText((second < 10 ? "0" : "") + second);

    }

    public boolean isTimeEnough() {

        // Strictly greater: with minTime 3000, exactly 3000 ms elapsed is not enough.
        return recordTimeAgo > minTime;
    }

    public void startTimeCount() {

        startTimeCount(recordTime, recordTimeDuration);
    }

    public void startTimeCount(int recordTime, int recordTimeDuration) {
        this.recordTime = recordTime;
        this.recordTimeDuration = recordTimeDuration;
        // A timer is built only when none exists, so the arguments set the durations of a new
        // timer only after destroy; otherwise start restarts the existing timer from its original
        // length.
        if (timeCount == null) {
            timeCount = new TimeCount(recordTime, recordTimeDuration);
        }
        timeCount.start();
    }

    public void stopTimeCount() {
        if (timeCount != null) {
            // CountDownTimer.cancel does not call onFinish, so the listener is told here that
            // counting ended.
            timeCount.cancel();
        }

        if (onTimeChangeListener != null) {
            onTimeChangeListener.onCountFinish();
        }
    }

    public void destroy() {
        if (timeCount != null) {
            // Nulling the timer lets the next startTimeCount build a fresh one; unlike
            // stopTimeCount, no finish callback is sent.
            timeCount.cancel();
            timeCount = null;
        }
    }


    private class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 倒计时的间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (onTimeChangeListener != null) {
                onTimeChangeListener.onCountFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The display is updated first, so recordTimeAgo is current when the listener reacts
            // to the tick.
            setText(millisUntilFinished);

            if (onTimeChangeListener != null) {
                onTimeChangeListener.onTimeChange(millisUntilFinished);
            }
        }
    }

    /**
     * 字体大小适配字体大小设置
     *
     * @param spValue 需要适配的值
     */
    private float getSPTextSize(float spValue) {
        return spValue / getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    public interface OnTimeChangeListener {
        void onTimeChange(long millisUntilFinished);

        void onCountFinish();
    }

}
