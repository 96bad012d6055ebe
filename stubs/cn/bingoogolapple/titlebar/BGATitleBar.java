// Stand-in for BGATitleBar (cn.bingoogolapple.titlebar): a title bar with a left button, a centred title and a right
// and a second right button, each a checked text view that reports taps to the Delegate. The left button shows a
// back arrow until told otherwise; the right buttons show once given a text or drawable. Not the library.
package cn.bingoogolapple.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class BGATitleBar extends RelativeLayout implements View.OnClickListener {

    private final AppCompatCheckedTextView mLeftCtv;
    private final AppCompatCheckedTextView mTitleCtv;
    private final AppCompatCheckedTextView mRightCtv;
    private final AppCompatCheckedTextView mRightSecondaryCtv;
    private Delegate mDelegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only RelativeLayout, so title bar attributes set in XML have no effect in
     * this stub, unlike BGATitleBar, which reads its own styleable attributes for texts, drawables
     * and colours.
     */
    public BGATitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        mLeftCtv = newCtv(15);
        mTitleCtv = newCtv(18);
        mRightCtv = newCtv(15);
        mRightSecondaryCtv = newCtv(15);

        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftCtv, left);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        title.addRule(CENTER_IN_PARENT);
        addView(mTitleCtv, title);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightCtv, right);
        LayoutParams secondary = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        secondary.addRule(LEFT_OF, mRightCtv.getId());
        addView(mRightSecondaryCtv, secondary);

        mTitleCtv.setSingleLine(true);
        mTitleCtv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleCtv.setTypeface(mTitleCtv.getTypeface(), android.graphics.Typeface.BOLD);
        mLeftCtv.setCompoundDrawablesWithIntrinsicBounds(new BackArrowDrawable(dp(20), dp(2)), null, null, null);
        mRightCtv.setVisibility(GONE);
        mRightSecondaryCtv.setVisibility(GONE);
    }

    private AppCompatCheckedTextView newCtv(int textSizeSp) {
        AppCompatCheckedTextView ctv = new AppCompatCheckedTextView(getContext());
        ctv.setId(View.generateViewId());
        ctv.setGravity(Gravity.CENTER);
        ctv.setPadding(dp(10), 0, dp(10), 0);
        ctv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        ctv.setTextColor(0xff333333);
        ctv.setOnClickListener(this);
        return ctv;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private Drawable drawable(int resId) {
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    // ------------------------------------------------------------------ left

    public AppCompatCheckedTextView getLeftCtv() {
        return mLeftCtv;
    }

    public void setLeftText(CharSequence text) {
        mLeftCtv.setText(text);
        showLeftCtv();
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftCtv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        showLeftCtv();
    }

    public void setLeftDrawable(int resId) {
        setLeftDrawable(drawable(resId));
    }

    public void setLeftCtvMaxWidth(int maxWidth) {
        mLeftCtv.setMaxWidth(maxWidth);
    }

    public void showLeftCtv() {
        mLeftCtv.setVisibility(VISIBLE);
    }

    // ------------------------------------------------------------------ title

    public AppCompatCheckedTextView getTitleCtv() {
        return mTitleCtv;
    }

    public void setTitleText(CharSequence text) {
        mTitleCtv.setText(text);
        mTitleCtv.setVisibility(VISIBLE);
    }

    public void setTitleText(int resId) {
        setTitleText(getResources().getText(resId));
    }

    public void setTitleCtvMaxWidth(int maxWidth) {
        mTitleCtv.setMaxWidth(maxWidth);
    }

    public void hiddenTitleCtv() {
        mTitleCtv.setVisibility(GONE);
    }

    // ------------------------------------------------------------------ right

    public AppCompatCheckedTextView getRightCtv() {
        return mRightCtv;
    }

    public void setRightText(CharSequence text) {
        mRightCtv.setText(text);
        showRightCtv();
    }

    public void setRightDrawable(int resId) {
        mRightCtv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(resId), null);
        showRightCtv();
    }

    public void showRightCtv() {
        mRightCtv.setVisibility(VISIBLE);
    }

    public void hiddenRightCtv() {
        mRightCtv.setVisibility(GONE);
    }

    public void setRightSecondaryDrawable(int resId) {
        mRightSecondaryCtv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(resId), null);
        showRightSecondaryCtv();
    }

    public void showRightSecondaryCtv() {
        mRightSecondaryCtv.setVisibility(VISIBLE);
    }

    public void hiddenRightSecondaryCtv() {
        mRightSecondaryCtv.setVisibility(GONE);
    }

    // ------------------------------------------------------------------ taps

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (mDelegate == null) {
            return;
        }
        if (v == mLeftCtv) {
            mDelegate.onClickLeftCtv();
        } else if (v == mTitleCtv) {
            mDelegate.onClickTitleCtv();
        } else if (v == mRightCtv) {
            mDelegate.onClickRightCtv();
        } else if (v == mRightSecondaryCtv) {
            mDelegate.onClickRightSecondaryCtv();
        }
    }

    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }

    /** The default left drawable: a plain "<" back arrow. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        BackArrowDrawable(int size, int stroke) {
            this.size = size;
            paint.setColor(0xff333333);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            path.reset();
            path.moveTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.15f);
            path.lineTo(b.left + b.width() * 0.3f, b.exactCenterY());
            path.lineTo(b.left + b.width() * 0.65f, b.bottom - b.height() * 0.15f);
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
