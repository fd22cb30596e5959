// Stand-in for com.scwang.smartrefresh.layout.api.RefreshInternal of SmartRefreshLayout 1.1.x
// (not served): what a SmartRefreshLayout asks of its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {

    /** The view the layout places above (header) or below (footer) its content. */
    View getView();

    /** colors[0] is the background, colors[1] (if given) the text color. */
    void setPrimaryColors(int... colors);

    /** The refresh or load this view shows has ended, well or not. */
    void onFinish(RefreshLayout refreshLayout, boolean success);
}
