// Stand-in for com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator of
// SmartRefreshLayout 1.1.x (not served).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    /** Makes the footer of a layout that has none of its own. */
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
