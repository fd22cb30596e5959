/*
 * A paged data source that a preloader polls for its size and busy state before it asks for the
 * next page.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;

/**
 * 可分页预加载的数据源
 */
public interface IPreload {
    Context getContext();

    /**
     * 没有正在进行的请求时为true
     */
    boolean isLoaded();

    /**
     * 已加载的条数
     */
    int getDataSize();

    /**
     * 加载下一页
     */
    void loadMoreData();
}
