// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): the states of the layout. Not the library.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's RefreshState has more states than these, among them PullDownCanceled and
 * RefreshReleased.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading,
    RefreshFinish, LoadFinish
}
