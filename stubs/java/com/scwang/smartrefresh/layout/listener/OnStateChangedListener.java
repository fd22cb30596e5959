// Stand-in for com.scwang.smartrefresh.layout.listener.OnStateChangedListener of
// SmartRefreshLayout 1.1.x (not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    /** Called on every state change of the layout, after the new state is set. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
