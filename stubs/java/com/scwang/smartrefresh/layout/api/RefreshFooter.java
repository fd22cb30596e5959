// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter of SmartRefreshLayout 1.1.x
// (not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Shows (true) or stops showing (false) that there is no more data to load. */
    boolean setNoMoreData(boolean noMoreData);
}
