// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState of SmartRefreshLayout 1.1.x
// (not served): the states a SmartRefreshLayout passes through. Only the states the stand-in uses.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** Idle: no pull, no refresh, no load. */
    None,
    /** Pulled down, not yet past the header's height. */
    PullDownToRefresh,
    /** Pulled up, not yet past the footer's height. */
    PullUpToLoad,
    /** Pulled down past the header's height: letting go refreshes. */
    ReleaseToRefresh,
    /** Pulled up past the footer's height: letting go loads more. */
    ReleaseToLoad,
    /** The refresh listener was called and finishRefresh is awaited. */
    Refreshing,
    /** The load-more listener was called and finishLoadMore is awaited. */
    Loading,
    /** finishRefresh arrived; the header closes next. */
    RefreshFinish,
    /** finishLoadMore arrived; the footer closes next. */
    LoadFinish
}
