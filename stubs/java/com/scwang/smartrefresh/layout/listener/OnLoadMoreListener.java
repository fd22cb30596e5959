// Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadMoreListener of SmartRefreshLayout
// 1.1.x (not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called once a load starts (pulled up and let go, or autoLoadMore). End it with finishLoadMore. */
    void onLoadMore(RefreshLayout refreshLayout);
}
