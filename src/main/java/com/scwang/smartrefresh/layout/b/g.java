/*
 * Implements the refresh layout's multi-purpose listener with an empty body in every method, so
 * one instance can be registered for header, footer, refresh, load-more and state events and
 * ignore them all, and a subclass overrides only the callbacks it needs.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 监听器空实现
 */

public class g implements com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener {

    /**
     * Percent, offset and heights are all ignored; a subclass tracking drag progress overrides
     * this and its footer counterpart below.
     */
    @Override
    public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }

    @Override
    public void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) { }

    @Override
    public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) { }

    @Override
    public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success) { }

    @Override
    public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) { }

    @Override
    public void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) { }

    @Override
    public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footHeight, int maxDragHeight) { }

    @Override
    public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) { }

    /**
     * No action runs here; a subclass wanting work on refresh must override it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) { }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) { }

    /**
     * Both states are dropped, so transitions go unobserved unless overridden.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) { }
}
