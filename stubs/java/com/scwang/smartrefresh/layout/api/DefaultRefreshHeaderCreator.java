// Stand-in for com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator of
// SmartRefreshLayout 1.1.x (not served).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    /** Makes the header of a layout that has none of its own. */
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
