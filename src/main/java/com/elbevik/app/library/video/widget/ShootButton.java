/*
 * Custom view whose onDraw paints a record button from two pieces of state, the centre mode and
 * the progress value. setCenterMode and setProgress store their value and call invalidate, so the
 * view redraws on the next frame. Every shape is sized from the smaller side of the view, so a
 * non-square view still gets a round button centred in it.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍摄按钮: a round button with a progress ring around it. The centre is a red dot while idle
 * and a red square while recording.
 */
public class ShootButton extends View {
    /**
     * 空闲
     */
    public static final int MODE_IDLE = 0;
    /**
     * 录制中
     */
    public static final int MODE_RECORDING = 1;

    /**
     * One Paint and one RectF are reused by every draw instead of being allocated in onDraw; style
     * and colour are reset before each shape, so the order of the setters below matters.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int centerMode = MODE_IDLE;
    /**
     * Elapsed share of the longest recording, 0 to 100.
     */
    private float progress;

    public ShootButton(Context context) {
        super(context);
    }

    public ShootButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCenterMode() {
        return centerMode;
    }

    public void setCenterMode(int centerMode) {
        this.centerMode = centerMode;
        invalidate();
    }

    /**
     * Values outside 0..100 (or NaN) are clamped, so the ring never draws past a full turn.
     */
    public void setProgress(float progress) {
        if (Float.isNaN(progress) || progress < 0) {
            progress = 0;
        }
        this.progress = Math.min(progress, 100f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the path, so half of it is taken off the radius to keep the
        // ring inside the view. Example: a 120 x 120 view gives stroke 10, radius 55, an idle dot
        // of radius 40 and a recording square of half-side 22.
        float radius = size / 2f - stroke / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x2e, 0xbd, 0x59));
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 90 degrees, 100
        // a full circle.
        canvas.drawArc(rect, -90, 360 * progress / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xf0, 0x3c, 0x3c));
        // Any mode other than MODE_RECORDING draws the dot.
        if (centerMode == MODE_RECORDING) {
            float half = radius / 2.5f;
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        } else {
            canvas.drawCircle(cx, cy, radius - stroke * 1.5f, paint);
        }
    }
}
