package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 监听器空实现
 */

public class g implements c {

    /**
     * Every callback here has an empty body, so a subclass overrides only the events it needs. A
     * method added to the implemented interface needs an empty override here too.
     */
    @Override
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.g header, int headerHeight, int maxDragHeight) { }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.g header, int headerHeight, int maxDragHeight) { }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean success) { }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) { }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f footer, int footerHeight, int maxDragHeight) { }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.f footer, int footHeight, int maxDragHeight) { }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f footer, boolean success) { }

    @Override
    public void onRefresh(@NonNull j refreshLayout) { }

    @Override
    public void onLoadMore(@NonNull j refreshLayout) { }

    /**
     * State changes are ignored. Override this to react when oldState moves to newState.
     */
    @Override
    public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) { }
}
