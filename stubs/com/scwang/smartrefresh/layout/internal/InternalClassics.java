// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): the plain header/footer view (arrow, progress image, text).
// Not the library.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {

    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(60));
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER_VERTICAL);
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable(dp(2)));
        // No progress image is set by default here, so nothing shows while loading until
        // setProgressResource is called; the library sets its own spinning drawable.
        mProgressView = new ImageView(context);
        mProgressView.setVisibility(View.GONE);
        center.addView(mArrowView, imageParams(20, 20));
        center.addView(mProgressView, imageParams(20, 20));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(0xff666666);
        center.addView(mTitleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(center, lp);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout.LayoutParams imageParams(float widthDp, float heightDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(widthDp), dp(heightDp));
        lp.rightMargin = dp(20);
        return lp;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setProgressResource(int resId) {
        mProgressView.setImageResource(resId);
        return self();
    }

    public T setDrawableArrowSize(float dp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mArrowView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mArrowView.setLayoutParams(lp);
        return self();
    }

    public T setDrawableProgressSize(float dp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mProgressView.setLayoutParams(lp);
        return self();
    }

    public T setDrawableMarginRight(float dp) {
        for (View view : new View[]{mArrowView, mProgressView}) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.rightMargin = dp(dp);
            view.setLayoutParams(lp);
        }
        return self();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mArrowView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        Drawable drawable = mProgressView.getDrawable();
        // A drawable that is not Animatable stays still here, where the library turns the progress
        // view itself instead.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        Drawable drawable = mProgressView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        mProgressView.setVisibility(View.GONE);
        return mFinishDuration;
    }

    /** A plain arrow pointing down. */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowDrawable(int stroke) {
            paint.setColor(0xff666666);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            path.reset();
            path.moveTo(cx, b.top);
            path.lineTo(cx, b.bottom);
            path.moveTo(b.left + b.width() / 4f, b.bottom - b.height() / 4f);
            path.lineTo(cx, b.bottom);
            path.lineTo(b.right - b.width() / 4f, b.bottom - b.height() / 4f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
