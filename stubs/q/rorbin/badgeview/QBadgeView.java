// Stand-in for BadgeView (q.rorbin.badgeview): a red badge drawn at the top-right corner of a target view. Binding
// wraps the target in a small container that holds the target and the badge. Not the library.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {

    private View mTargetView;
    private String mBadgeText;
    private float mGravityOffsetX;
    private float mGravityOffsetY;
    private float mBadgePadding;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        mBadgePaint.setColor(0xffe84e40);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(dp(11));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mGravityOffsetX = dp(1);
        mGravityOffsetY = dp(1);
        mBadgePadding = dp(5);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        if (badgeNum == 0) {
            mBadgeText = null;
        } else if (badgeNum < 0) {
            mBadgeText = "";
        } else {
            mBadgeText = badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        }
        setVisibility(mBadgeText == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        setVisibility(mBadgeText == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mGravityOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mGravityOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mBadgePadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent targetParent = targetView.getParent();
        if (!(targetParent instanceof ViewGroup)) {
            throw new IllegalStateException("targetView must have a parent");
        }
        mTargetView = targetView;
        if (targetParent instanceof BadgeContainer) {
            ((BadgeContainer) targetParent).addView(this);
        } else {
            ViewGroup targetContainer = (ViewGroup) targetParent;
            int index = targetContainer.indexOfChild(targetView);
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            targetContainer.removeView(targetView);
            BadgeContainer badgeContainer = new BadgeContainer(getContext());
            if (targetContainer instanceof RelativeLayout) {
                // keeps the sibling rules that name the target working
                badgeContainer.setId(targetView.getId());
            }
            targetContainer.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(targetView);
            badgeContainer.addView(this);
        }
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge goes at once, while the library plays its
        // explosion animation first when the flag is true.
        mBadgeText = null;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeText == null || mTargetView == null) {
            return;
        }
        float right = mTargetView.getRight() - mGravityOffsetX;
        float top = mTargetView.getTop() + mGravityOffsetY;
        if (mBadgeText.isEmpty()) {
            canvas.drawCircle(right - mBadgePadding, top + mBadgePadding, mBadgePadding, mBadgePaint);
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + mBadgePadding;
        float width = Math.max(height, mTextPaint.measureText(mBadgeText) + mBadgePadding * 2);
        mBadgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBadgePaint);
        float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mBadgeText, mBadgeRect.centerX(), baseline, mTextPaint);
    }

    /** Holds the target and the badge on top of it, sized by the target. */
    private static class BadgeContainer extends ViewGroup {

        BadgeContainer(Context context) {
            super(context);
            setClipChildren(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View target = null;
            View badge = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof QBadgeView) badge = child;
                else target = child;
            }
            if (target == null) {
                setMeasuredDimension(0, 0);
                return;
            }
            target.measure(widthMeasureSpec, heightMeasureSpec);
            int w = target.getMeasuredWidth();
            int h = target.getMeasuredHeight();
            if (badge != null) {
                badge.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }
}
