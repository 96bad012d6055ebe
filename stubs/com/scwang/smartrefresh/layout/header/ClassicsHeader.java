// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): the classic header (arrow and "pull down to refresh"
// text). Not the library.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * No last-update time line is shown under the title here, unlike the library's ClassicsHeader,
 * which shows one.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    private static final String PULLING = "下拉可以刷新";
    private static final String RELEASE = "释放立即刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISH = "刷新完成";
    private static final String FAILED = "刷新失败";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText.setText(PULLING);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(PULLING);
                mArrowView.setVisibility(View.VISIBLE);
                mArrowView.setRotation(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(RELEASE);
                // The arrow turns at once here, where the library animates the turn.
                mArrowView.setRotation(180);
                break;
            case Refreshing:
                mTitleText.setText(REFRESHING);
                mArrowView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? FINISH : FAILED);
        return super.onFinish(refreshLayout, success);
    }
}
