/*
 * Counts down on a TextView one number per second on the main thread. start resets mCurrentCount
 * to mStartCount and posts mCountDown, which shows the number, plays mAnimation, decrements and
 * reposts itself every COUNT_DURATION ms until the count reaches zero; it then clears the text and
 * calls onCountDownEnd. A start count of 3 shows 3, 2 and 1 at 0, 1 and 2 seconds and ends at 3
 * seconds.
 */
package com.elbevik.app.zjxt.common.widget.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 倒计时动画：TextView 每秒显示一个数字（startCount … 1）并播放一次动画，数完后回调结束
 */
public class CountDownAnimation {

    /**
     * Milliseconds between numbers, and also the duration given to an animation that has none of
     * its own.
     */
    private static final long COUNT_DURATION = 1000;

    private TextView mTextView;
    private Animation mAnimation;
    private int mStartCount;
    private int mCurrentCount;
    private OnCountDownListener mListener;

    /**
     * Bound to the main looper, so the runnable always touches the TextView on the UI thread,
     * whichever thread calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // A start count of 0 or below goes straight to this branch's else: the text is cleared
            // and onCountDownEnd fires without any tick.
            if (mCurrentCount > 0) {
                mTextView.setText(String.valueOf(mCurrentCount));
                mTextView.startAnimation(mAnimation);
                mCurrentCount--;
                if (mListener != null) {
                    mListener.onCountDownTick(CountDownAnimation.this);
                }
                mHandler.postDelayed(this, COUNT_DURATION);
            } else {
                mTextView.setText("");
                if (mListener != null) {
                    mListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.mTextView = textView;
        this.mStartCount = startCount;
        setAnimation(new AlphaAnimation(1.0f, 0.0f));
    }

    /**
     * 开始倒计时；正在进行的倒计时从头开始
     */
    public void start() {
        // Drops a pending tick first, so a restart never runs two chains of posts at once.
        mHandler.removeCallbacks(mCountDown);
        mCurrentCount = mStartCount;
        mHandler.post(mCountDown);
    }

    /**
     * 每个数字播放的动画；未设时长的动画播放一整秒
     */
    public void setAnimation(Animation animation) {
        this.mAnimation = animation;
        // The animation must not be null, since its duration is read at once.
        if (mAnimation.getDuration() == 0) {
            mAnimation.setDuration(COUNT_DURATION);
        }
    }

    public void setStartCount(int startCount) {
        this.mStartCount = startCount;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.mListener = listener;
    }

    public interface OnCountDownListener {
        /**
         * 倒计时结束
         */
        void onCountDownEnd(CountDownAnimation countDownAnimation);

        /**
         * 显示了一个新数字
         */
        void onCountDownTick(CountDownAnimation countDownAnimation);
    }
}
