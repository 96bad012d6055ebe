// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a layout that hosts one content view with a
// header above it and a footer below it. Pulling the content down (at its top) refreshes, pulling it up (at its end,
// or scrolling a list to its end) loads more; autoRefresh()/autoLoadMore() do the same in code. It keeps the state,
// calls the listeners and moves back when finishRefresh()/finishLoadMore() are called. Not the library.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * This stub has no nested-scrolling support, unlike the library's layout, which also takes pulls
 * from a nested-scrolling child. Here a pull starts only when onInterceptTouchEvent or
 * onTouchEvent sees the finger move past the touch slop while the scrollable view can't scroll
 * further that way.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int REBOUND_DURATION = 300;
    private static final int MIN_SHOW_TIME = 300;
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mRefreshContent;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mFooterNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mOnMultiPurposeListener;

    private int mSpinner;
    private long mLastOpenTime;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private boolean mDragDown;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private RecyclerView mWatchedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /** Finds the header, footer and content among the children; a missing header or footer gets the classic one. */
    private void setUpParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mRefreshHeader == null) mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (mRefreshFooter == null) mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader == null) {
            ClassicsHeader header = new ClassicsHeader(getContext());
            mRefreshHeader = header;
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null) {
            ClassicsFooter footer = new ClassicsFooter(getContext());
            mRefreshFooter = footer;
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (mFooterNoMoreData) footer.setNoMoreData(true);
        }
        watchList();
    }

    /** The view that scrolls inside the content (a list, scroll view or web view), else the content itself. */
    private View findScrollableView() {
        if (mRefreshContent == null) return null;
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mRefreshContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
        return mRefreshContent;
    }

    /** A list scrolled to its end loads more by itself. */
    private void watchList() {
        View scrollable = findScrollableView();
        if (scrollable instanceof RecyclerView && scrollable != mWatchedList) {
            mWatchedList = (RecyclerView) scrollable;
            mWatchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    private boolean canScroll(int direction) {
        View view = findScrollableView();
        return view != null && view.canScrollVertically(direction);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mRefreshContent != null && mRefreshContent.getVisibility() != GONE) {
            measureChildWithMargins(mRefreshContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            contentWidth = mRefreshContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mRefreshContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mRefreshHeader != null) mRefreshHeader.getView().measure(innerWidth, free);
        if (mRefreshFooter != null) mRefreshFooter.getView().measure(innerWidth, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mRefreshContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mRefreshContent.layout(cl, ct, cl + mRefreshContent.getMeasuredWidth(), ct + mRefreshContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        applyTranslation();
        if (mWatchedList == null) watchList();
    }

    private int headerHeight() {
        int height = mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        int height = mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------ moving

    private void applyTranslation() {
        if (mRefreshContent != null) mRefreshContent.setTranslationY(mSpinner);
        if (mRefreshHeader != null) mRefreshHeader.getView().setTranslationY(mSpinner);
        if (mRefreshFooter != null) mRefreshFooter.getView().setTranslationY(mSpinner);
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applyTranslation();
        if (spinner >= 0 && mRefreshHeader != null) {
            int height = headerHeight();
            int max = (int) (height * MAX_DRAG_RATE);
            float percent = 1f * spinner / height;
            if (dragging) {
                mRefreshHeader.onPulling(percent, spinner, height, max);
                if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, height, max);
            } else {
                mRefreshHeader.onReleasing(percent, spinner, height, max);
                if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, spinner, height, max);
            }
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int height = footerHeight();
            float percent = -1f * spinner / height;
            if (dragging) {
                mRefreshFooter.onPulling(percent, -spinner, height, (int) (height * MAX_DRAG_RATE));
            } else {
                mRefreshFooter.onReleasing(percent, -spinner, height, (int) (height * MAX_DRAG_RATE));
            }
        }
    }

    /** Moves to target over a short animation, then runs end (unless another move replaced it). */
    private void animSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (end != null) end.run();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(REBOUND_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) mAnimator = null;
                if (!canceled && end != null) end.run();
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        for (RefreshInternal edge : new RefreshInternal[]{mRefreshHeader, mRefreshFooter}) {
            if (edge != null) edge.onStateChanged(this, old, state);
        }
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onStateChanged(this, old, state);
    }

    private void setStateRefreshing() {
        mLastOpenTime = SystemClock.uptimeMillis();
        notifyStateChanged(RefreshState.Refreshing);
        int height = headerHeight();
        if (mRefreshHeader != null) mRefreshHeader.onStartAnimator(this, height, (int) (height * MAX_DRAG_RATE));
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
    }

    private void setStateLoading() {
        mLastOpenTime = SystemClock.uptimeMillis();
        notifyStateChanged(RefreshState.Loading);
        int height = footerHeight();
        if (mRefreshFooter != null) mRefreshFooter.onStartAnimator(this, height, (int) (height * MAX_DRAG_RATE));
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadMore(this);
    }

    private void resetToNone() {
        animSpinner(0, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragIfNeeded(float y) {
        if (mIsBeingDragged || mState != RefreshState.None) return;
        float dy = y - mTouchY;
        if (dy > mTouchSlop && mEnableRefresh && !canScroll(-1)) {
            mIsBeingDragged = true;
            mDragDown = true;
            mTouchY = y;
            notifyStateChanged(RefreshState.PullDownToRefresh);
        } else if (dy < -mTouchSlop && mEnableLoadMore && !canScroll(1)) {
            mIsBeingDragged = true;
            mDragDown = false;
            mTouchY = y;
            notifyStateChanged(RefreshState.PullUpToLoad);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                if (mIsBeingDragged) {
                    float dy = (ev.getY() - mTouchY) * DRAG_RATE;
                    if (mDragDown) {
                        int height = headerHeight();
                        // The pull follows the finger at half its distance and stops hard at 2.5
                        // header heights. Unlike this stub, the library damps the pull more the
                        // further it goes, so the pull slows smoothly toward that maximum.
                        int spinner = (int) Math.max(0, Math.min(dy, height * MAX_DRAG_RATE));
                        moveSpinner(spinner, true);
                        notifyStateChanged(spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        int height = footerHeight();
                        // The footer works the same way: the pull is linear down to a hard stop at
                        // 2.5 footer heights, where the library damps it.
                        int spinner = (int) Math.min(0, Math.max(dy, -height * MAX_DRAG_RATE));
                        moveSpinner(spinner, true);
                        notifyStateChanged(-spinner >= height && !mFooterNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        animSpinner(headerHeight(), new Runnable() {
                            @Override
                            public void run() {
                                setStateRefreshing();
                            }
                        });
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        animSpinner(-footerHeight(), new Runnable() {
                            @Override
                            public void run() {
                                setStateLoading();
                            }
                        });
                    } else {
                        resetToNone();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns loading more on, unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    /** Starts refreshing as if the user pulled: the header comes out, then the refresh listeners are called. */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None) return;
                notifyStateChanged(RefreshState.PullDownToRefresh);
                animSpinner(headerHeight(), new Runnable() {
                    @Override
                    public void run() {
                        notifyStateChanged(RefreshState.ReleaseToRefresh);
                        setStateRefreshing();
                    }
                });
            }
        }, isAttachedToWindow() ? 0 : 400);
        return true;
    }

    /** Starts loading more as if the user pulled up: the footer comes out, then the load-more listeners are called. */
    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) return false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None) return;
                notifyStateChanged(RefreshState.PullUpToLoad);
                animSpinner(-footerHeight(), new Runnable() {
                    @Override
                    public void run() {
                        notifyStateChanged(RefreshState.ReleaseToLoad);
                        setStateLoading();
                    }
                });
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finish(RefreshState.Refreshing, RefreshState.RefreshFinish, mRefreshHeader);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finish(RefreshState.Loading, RefreshState.LoadFinish, mRefreshFooter);
    }

    /** Ends the open state after its minimum show time, lets the part show its finish, then closes. */
    private RefreshLayout finish(final RefreshState open, final RefreshState finished, final RefreshInternal part) {
        int delayed = (int) Math.max(0, MIN_SHOW_TIME - (SystemClock.uptimeMillis() - mLastOpenTime));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != open) return;
                notifyStateChanged(finished);
                int stay = part == null ? 0 : part.onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetToNone();
                    }
                }, stay);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore();
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
