// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): the classic footer (arrow and "pull up to load more"
// text, or the no-more-data text). Not the library.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    /** Shown when there is no more data; apps set their own text. */
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    private static final String PULLUP = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISH = "加载完成";
    private static final String FAILED = "加载失败";

    private boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText.setText(PULLUP);
        mArrowView.setRotation(180);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? REFRESH_FOOTER_ALLLOADED : PULLUP);
        mArrowView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(PULLUP);
                mArrowView.setVisibility(View.VISIBLE);
                mArrowView.setRotation(180);
                break;
            case ReleaseToLoad:
                mTitleText.setText(RELEASE);
                // The arrow turns at once here, where the library animates the turn.
                mArrowView.setRotation(0);
                break;
            case Loading:
                mTitleText.setText(LOADING);
                mArrowView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) {
            return 0;
        }
        mTitleText.setText(success ? FINISH : FAILED);
        return super.onFinish(refreshLayout, success);
    }
}
