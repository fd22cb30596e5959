/*
 * Connects a SmartRefreshLayout and an AbsListView to an ISmartPreload source. Pulling to refresh
 * resets the last trigger index and reloads the first page, and scrolling near the end asks for
 * the next page. A load fires only while the user is scrolling, when the last visible row is
 * within PRELOAD_COUNT of the loaded size and the source is idle. That row must also lie beyond
 * both the previous scroll position and the source's last trigger index, and these checks together
 * stop repeated requests for one page.
 */
package com.dalrerio.app.user.utils;

import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;

/**
 * 列表的下拉刷新和预加载：下拉时刷新第一页；向下滚动到最后5条以内、且上一次加载已完成时加载下一页
 */
public class PreloadHelper {

    /**
     * 离列表末尾还有几条时开始加载下一页
     */
    private static final int PRELOAD_COUNT = 5;

    /**
     * 可分页加载的数据源
     */
    public interface ISmartPreload {
        /**
         * 重新加载第一页
         */
        void refreshData(Map<String, String> params);

        /**
         * 加载下一页
         */
        void loadMoreData();

        /**
         * 已加载的条数
         */
        int getDataSize();

        /**
         * 没有正在进行的请求时为true
         */
        default boolean isLoaded() {
            return true;
        }

        /**
         * 上一次触发加载时最后一条可见的位置
         */
        default int getLastIndex() {
            return -1;
        }

        /**
         * The default ignores the index, so getLastIndex stays -1 and never blocks a load.
         */
        default void setLastIndex(int index) {
        }
    }

    /**
     * 绑定刷新控件和列表；params为下拉刷新时传给refreshData的参数
     */
    public static void bindPreloader(final ISmartPreload preload, SmartRefreshLayout refreshLayout,
                                     AbsListView listView, final Map<String, String> params) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to -1 lets scrolling to the end of the refreshed first page trigger a
                // load again.
                preload.setLastIndex(-1);
                preload.refreshData(params);
                refreshlayout.finishRefresh(500); // 不是每个界面都在数据返回后关闭下拉头
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 上一次滚动时最后一条可见的位置，只在向下滚动时加载
             */
            private int lastVisiblePosition = -1;
            /**
             * 用户正在滚动列表；布局时的onScroll不加载
             */
            private boolean scrolling;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) { // 列表已在末尾、拖不动时没有onScroll
                    // The hand-made call passes the view's first visible position, child count and
                    // item count, the same values a real onScroll gets.
                    onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example with 20 rows loaded: rows 12 to 16 visible give lastVisible 16, which is
                // greater than 20 - 5 = 15, so a load may fire; with 15 as the last visible row it
                // does not.
                int lastVisible = firstVisibleItem + visibleItemCount - 1;
                if (scrolling && preload.getDataSize() > 0 && lastVisible > preload.getDataSize() - PRELOAD_COUNT) {
                    // Requiring lastVisible to grow past both marks means scrolling back up, or
                    // lingering on the same row, cannot send a second request for the same page.
                    if (preload.isLoaded() && lastVisible > lastVisiblePosition
                            && lastVisible > preload.getLastIndex()) {
                        preload.setLastIndex(lastVisible);
                        preload.loadMoreData();
                    }
                }
                lastVisiblePosition = scrolling ? lastVisible : -1; // 布局（如换了数据）后不挡下一次滚动
            }
        });
    }
}
