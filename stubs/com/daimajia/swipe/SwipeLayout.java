// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): a row whose last child (the surface) slides sideways to
// show the children under it (the bottom view, at the right edge, or the left edge when its layout_gravity says
// so). It opens and closes by a horizontal drag (when swiping is enabled) or in code, and tells its listeners.
// Not the library.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    /**
     * The library's SwipeListener has two more callbacks that this stub lacks: onUpdate, called as
     * the surface moves, and onHandRelease, called when the finger lifts.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mClickToClose = false;
    private boolean mSwipeEnabled = true;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final int mTouchSlop;

    /** How far the surface is moved: 0 = closed, bottom view width = open. */
    private int mOffset;
    private boolean mWantOpen;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setClickToClose(boolean enabled) {
        mClickToClose = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public Status getOpenStatus() {
        int max = maxOffset();
        if (mOffset == 0) return Status.Close;
        return max > 0 && mOffset >= max ? Status.Open : Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        mWantOpen = true;
        moveTo(maxOffset(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        mWantOpen = false;
        moveTo(0, smooth);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        // Only one bottom view is used here, the second-to-last child. The library can hold a
        // bottom view for each drag edge.
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    /** The bottom view sits at the left edge when its layout_gravity says so, else at the right edge. */
    private boolean isLeftEdge() {
        View bottom = getBottomView();
        if (bottom == null || !(bottom.getLayoutParams() instanceof LayoutParams)) return false;
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) bottom.getLayoutParams()).gravity, getLayoutDirection());
        // Only the left or right edge is chosen here. A bottom view with top or bottom gravity is
        // treated as right-edge, while the library can also drag the surface vertically to show
        // top and bottom views.
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private int maxOffset() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAnimator == null && !mDragging) {
            mOffset = mWantOpen ? maxOffset() : 0;
        }
        placeChildren();
    }

    private void placeChildren() {
        View surface = getSurfaceView();
        if (surface == null) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        boolean leftEdge = isLeftEdge();
        int surfaceLeft = leftEdge ? mOffset : -mOffset;
        surface.layout(surfaceLeft, 0, surfaceLeft + width, height);
        View bottom = getBottomView();
        if (bottom != null) {
            int bw = bottom.getMeasuredWidth();
            int bl;
            if (mShowMode == ShowMode.PullOut) {
                bl = leftEdge ? surfaceLeft - bw : surfaceLeft + width;
            } else {
                bl = leftEdge ? 0 : width - bw;
            }
            bottom.layout(bl, 0, bl + bw, height);
        }
    }

    private void setOffset(int offset) {
        int old = mOffset;
        mOffset = Math.max(0, Math.min(offset, maxOffset()));
        placeChildren();
        if (old == 0 && mOffset > 0) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) l.onStartOpen(this);
        }
        if (old == maxOffset() && mOffset < old && old > 0) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) l.onStartClose(this);
        }
        if (mOffset != old && mOffset == maxOffset() && mOffset > 0) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) l.onOpen(this);
        }
        if (mOffset != old && mOffset == 0) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) l.onClose(this);
        }
    }

    private void moveTo(int target, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!smooth || getWidth() == 0) {
            setOffset(target);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) mAnimator = null;
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean isOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // an open row closes when its surface is tapped
                return mClickToClose && mOffset > 0 && isOnSurface(ev);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mSwipeEnabled && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mClickToClose && mOffset > 0 || mSwipeEnabled;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mSwipeEnabled && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    int start = mWantOpen ? maxOffset() : 0;
                    int dx = (int) (ev.getX() - mDownX);
                    setOffset(start + (isLeftEdge() ? dx : -dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // On release the row opens only past half the bottom view's width, and fling
                    // speed is ignored. The library also weighs release velocity when it decides
                    // whether to open.
                    if (mOffset > maxOffset() / 2) open(); else close();
                } else if (mClickToClose && mOffset > 0) {
                    close();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mWantOpen) open(); else close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
