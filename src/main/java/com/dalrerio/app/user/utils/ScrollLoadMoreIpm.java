/*
 * Callbacks for bottom-of-list paging: loadMoreData fetches more, and isLoaded reports a flag.
 */
package com.dalrerio.app.user.utils;

/**
 *控制listview下滑时滑动到底部加载更多用的刷新回调
 */
public interface ScrollLoadMoreIpm {
	void loadMoreData();

	boolean isLoaded();
}
