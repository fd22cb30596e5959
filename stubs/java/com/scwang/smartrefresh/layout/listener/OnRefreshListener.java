// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener of SmartRefreshLayout
// 1.1.x (not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called once a refresh starts (pulled down and let go, or autoRefresh). End it with finishRefresh. */
    void onRefresh(RefreshLayout refreshLayout);
}
