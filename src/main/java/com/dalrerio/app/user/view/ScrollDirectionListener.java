/*
 * Turns AbsListView scroll callbacks into up and down events for subclasses. While the same item
 * stays first on screen, it compares that child's top with the saved top and reports only moves
 * larger than the threshold. When the first visible item changes, it reports the direction by
 * comparing indexes, with no threshold. The list must be given through setListView, or every top
 * reads as 0.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.NonNull;
import android.widget.AbsListView;

abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

    /** 上次第一个可视元素 */
    private int mLastFirstVisible;
    /** 上次顶部位置 */
    private int mLastTop;
    /** 滑动的阈值，超过这个值才会触发滑动回调 */
    private int threshold;

    private AbsListView mListView;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list gives no direction event and leaves the saved state unchanged.
        if (totalItemCount == 0)
            return;

        if (isFirstVisibleItem(firstVisibleItem)) {
            int top = getFirstChildTop();
            // The threshold starts at 0, so any pixel change counts until setThreshold is called.
            // Example: a saved top of 100, a current top of 40 and a threshold of 10 give 60 > 10,
            // and since 100 > 40 this calls onScrollUp.
            boolean isSignificantDelta = Math.abs(mLastTop - top) > threshold;
            if (isSignificantDelta) {
                // 如果最后的 mLastTop > 当前的top值，说明向上滑动了
                if (mLastTop > top) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
            }

            mLastTop = top;
        } else {
            // A higher first index means the content moved up, e.g. going from item 2 to item 3
            // calls onScrollUp; a lower index calls onScrollDown.
            if (firstVisibleItem > mLastFirstVisible) {
                onScrollUp();
            } else {
                onScrollDown();
            }

            // Both values are saved so the next call compares against this frame.
            mLastTop = getFirstChildTop();
            mLastFirstVisible = firstVisibleItem;
        }
    }


    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    public void setListView(@NonNull AbsListView listView) {
        mListView = listView;
    }

    /** 判断第一个可视元素是否与上次相同 */
    private boolean isFirstVisibleItem(int firstVisibleItem) {
        return firstVisibleItem == mLastFirstVisible;
    }

    /** 获取第一个可视元素的top */
    private int getFirstChildTop() {
        // Returns 0 when no list was set or the list has no child laid out.
        return mListView == null
                ? 0
                : ((mListView.getChildAt(0) != null)
                ? mListView.getChildAt(0).getTop()
                : 0);
    }


    abstract void onScrollUp();

    abstract void onScrollDown();
}
