// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): what a header or footer view is told by the layout. Not the library.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    View getView();

    /** The user drags it out: percent is offset / height. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** It moves back (or on) by itself after the user let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** Refreshing (or loading) starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing (or loading) ended; returns how long (ms) it stays shown before it is hidden. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
