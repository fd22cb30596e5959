// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.1.x
// (not served): the layout as its listeners and creators see it. Only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Colour resources: the first is the header and footer background, the second their text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    /** Pulling down refreshes only while enabled (the default). */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Pulling up loads more only while enabled; setting a load-more listener enables it unless this was called. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** When enabled, load-more starts by itself once the content is scrolled to its end. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** When true, the content gets no touches while refreshing. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    /** When true, the content gets no touches while loading more. */
    RefreshLayout setDisableContentWhenLoading(boolean disable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Ends a refresh as a success now. */
    RefreshLayout finishRefresh();

    /** Ends a refresh as a success after delayed ms. */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    /** Ends a load as a success now. */
    RefreshLayout finishLoadMore();

    /** Ends a load as a success after delayed ms. */
    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    /** Ends a load and marks that there is no more data: load-more stays off until a refresh succeeds or setNoMoreData(false). */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Starts a refresh as if pulled down; false when refresh is off or the layout is busy. */
    boolean autoRefresh();

    /** Starts a load as if pulled up; false when load-more is off, there is no more data or the layout is busy. */
    boolean autoLoadMore();
}
