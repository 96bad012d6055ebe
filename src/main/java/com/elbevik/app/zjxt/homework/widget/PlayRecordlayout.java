/*
 * An image view that shows a replay icon when idle and a stop icon while playing. While playing it
 * also draws a ring that sweeps clockwise from the top over the total time. Call setTotalTime
 * before start. start runs a ValueAnimator from 0 to 360 degrees; each update stores the angle and
 * invalidates, and onDraw strokes the arc. When the angle reaches 360, the view switches back to
 * the replay icon and stops drawing the ring.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;

public class PlayRecordlayout extends AppCompatImageView {

    private final String TAG = PlayRecordlayout.class.getSimpleName();
    /**
     * True from start until the sweep reaches 360. It decides both the icon and whether the ring
     * is drawn.
     */
    private boolean isPaly;
    private Paint mPaint = new Paint();
    private Paint mArcPaint;
    private Context mContext;
    private long time;
    private final RectF rect;
    private float angel;
    private ValueAnimator valueAnimator;

    public PlayRecordlayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);

        rect = new RectF();
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(ResourceUtils.getColor(context, R.color.homework_color_ffb600));
        // The stroke is 10 px and the arc is inset 5 px, so the outer half of the stroke reaches
        // the view's edge.
        mArcPaint.setStrokeWidth(10);
        mArcPaint.setStyle(Paint.Style.STROKE);
        setDrawable();
    }

    public PlayRecordlayout(@NonNull Context context) {
        this(context, null);
    }

    public PlayRecordlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setDrawable() {
        if (isPaly) {
            setImageResource(R.drawable.homework_icon_record_stop);
        } else {
            setImageResource(R.drawable.homework_icon_replay);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPaly) {
            // The larger side is used, so on a non-square view the ring runs past the shorter
            // side.
            int size = Math.max(getMeasuredHeight(), getMeasuredWidth());

            // A start angle of 270 degrees is 12 o'clock, and a positive sweep draws clockwise
            // from there.
            rect.left = 5;
            rect.top = 5;
            rect.right = size - 5;
            rect.bottom = size - 5;
            // drawArc(RectF oval, float startAngle, float sweepAngle,boolean useCenter, Paint paint)
            canvas.drawArc(rect, 270, angel, false, mArcPaint);
        }
    }

    public PlayRecordlayout setTotalTime(long time) {
        // Converts seconds to milliseconds: 15 becomes 15000 ms. If this is never set, the
        // duration is 0 and the animator jumps straight to 360.
        this.time = time * 1000;
        return this;
    }

    public void start() {
        isPaly = true;
        setDrawable();
        angel = 0;
        valueAnimator = ValueAnimator.ofFloat(0, 360f);
        // The default interpolator eases in and out, so the sweep is not linear. It is symmetric,
        // so halfway through a 15 s run the ring is at 180 degrees.
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                angel = value;
                Log.d(TAG, "angle" + angel + ":animatedValue" + value);
                // The final update delivers 360. That clears isPaly before invalidate, so the last
                // draw shows the replay icon without the ring.
                if (angel >= 360) {
                    isPaly = false;
                    setDrawable();
                }
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator = null;
        }
    }
}
