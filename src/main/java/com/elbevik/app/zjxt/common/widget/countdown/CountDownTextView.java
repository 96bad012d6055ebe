/*
 * Shows text on a circular background (a filled disc plus an optional ring) and runs a countdown
 * through a CountDownAnimation helper that is built once per view. Styled attributes set the
 * colors and the border when the view is constructed. onDraw works out the circle size again on
 * every frame. startAnimation builds an Animation for the chosen AnimType, hands it to the helper
 * with the start count, and starts it.
 */
package com.elbevik.app.zjxt.common.widget.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.elbevik.app.zjxt.common.R;

public class CountDownTextView extends AppCompatTextView {
    private Paint paint;
    private int backgroundColor;
    private int borderColor;
    private float borderWidth;
    private float borderAlpha;
    private float mRadius;
    private int mStartCount = 3;
    private CountDownAnimation countDownAnimation;

    public CountDownTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The helper starts with the default count of 3; startAnimation replaces that count on
        // every call through setStartCount.
        countDownAnimation = new CountDownAnimation(this, mStartCount);

        // attrs is null when the one-argument constructor is used, so every value falls back to
        // its default: white fill, transparent border, zero border width and full border alpha.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonCountDownTextView);
        backgroundColor = a.getColor(R.styleable.CommonCountDownTextView_common_ct_backgroundColor, Color.WHITE);
        borderColor = a.getColor(R.styleable.CommonCountDownTextView_common_ct_border_color, Color.TRANSPARENT);
        borderWidth = a.getDimension(R.styleable.CommonCountDownTextView_common_ct_border_width, 0);
        borderAlpha = a.getFloat(R.styleable.CommonCountDownTextView_common_ct_border_alpha, 1.f);
        /* clean up */
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, using integer division. For example, a 100x81 view
        // gives min 81, then 81/2 = 40.
        mRadius = Math.min(getHeight(), getWidth()) / 2;
        // The ring is drawn only when a positive border width was styled; with the default 0, only
        // the filled disc appears.
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            // setColor also resets alpha from the color, so the border alpha must be applied after
            // it. The 0..1 float is scaled to 0..255, for example 0.5 gives 127.
            paint.setAlpha((int) (borderAlpha * 255));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, paint);
        }
        // setColor here also restores the background color's own alpha, so the border alpha does
        // not carry over to the fill. The disc is inset by the border width, for example 40 - 4 =
        // 36.
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius - borderWidth, paint);
        // The superclass draws the text last so it sits on top of the circle.
        super.onDraw(canvas);
    }

    public void startAnimation(AnimType animType, int startCount) {
        startAnimation(animType, startCount, null);
    }

    public void startAnimation(AnimType animType, int startCount, CountDownAnimation.OnCountDownListener onCountDownListener) {
        switch (animType) {
            case SCAL:
                // Shrinks from full size to 60% around the view's center, because both pivots are
                // 0.5 relative to the view itself.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                countDownAnimation.setAnimation(scaleAnimation);
                break;

            case ALPHA:
                // Fades from opaque to invisible. The set does not share an interpolator with its
                // children.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(alphaAnimation);
                countDownAnimation.setAnimation(animationSet);
                break;

            case SCAL_ALPHA:
                // Shrinks to 50% and fades at the same time; both child animations run together
                // inside one set.
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
                AnimationSet set1 = new AnimationSet(false);
                set1.addAnimation(scaleAnimation1);
                set1.addAnimation(alphaAnimation1);
                countDownAnimation.setAnimation(set1);
                break;
        }
        // The count is set after the animation so the helper starts with both in place.
        countDownAnimation.setStartCount(startCount);
        countDownAnimation.start();
        if (onCountDownListener != null) {
            countDownAnimation.setOnCountDownListener(onCountDownListener);
        }
    }

    /**
     * Selects which animation startAnimation builds; each constant stores a numeric value that
     * nothing in this class reads.
     */
    public enum AnimType {
        SCAL(1), ALPHA(2), SCAL_ALPHA(3);

        AnimType(int value) {
            this.value = value;
        }

        private int value;
    }
}
