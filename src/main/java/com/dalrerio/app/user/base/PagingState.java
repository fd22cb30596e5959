/*
 * Abstract paging state. page and loaded are protected, so subclasses update them, while outside
 * code can only read loaded through isLoaded.
 */
package com.dalrerio.app.user.base;

/**
 * 分页状态：当前页和上一页是否已加载完成
 */
public abstract class PagingState {
    /**
     * 当前页，从1开始
     */
    protected int page = 1;
    /**
     * 没有正在进行的请求时为true
     */
    protected boolean loaded = true;

    public boolean isLoaded() {
        return loaded;
    }
}
