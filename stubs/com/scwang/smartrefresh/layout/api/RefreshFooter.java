// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a footer (pull up to load more). Not the library.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns true when the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
