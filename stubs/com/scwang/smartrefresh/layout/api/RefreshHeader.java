// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a header (pull down to refresh). Not the library.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
