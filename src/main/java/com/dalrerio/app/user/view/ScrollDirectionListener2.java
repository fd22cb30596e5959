/*
 * Scroll listener that turns each vertical scroll delta larger than a threshold into a call to one
 * of two abstract hooks.
 */
package com.dalrerio.app.user.view;

import android.support.v7.widget.RecyclerView;

abstract class ScrollDirectionListener2 extends RecyclerView.OnScrollListener {
    /**
     * Defaults to 0, so any nonzero vertical delta counts until setThreshold is called.
     */
    private int threshold;

    @Override
    public void onScrolled(RecyclerView rv,
                           int dx,
                           int dy) {
        boolean isSignificantDelta =
                Math.abs(dy) > threshold;
        if (isSignificantDelta) {
            // A positive dy, content moving toward the list's end, calls onScrollUp. With
            // threshold 10, dy 12 calls onScrollUp, dy -15 calls onScrollDown, and dy 10 or -5
            // calls neither.
            if (dy > 0) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    abstract void onScrollUp();
    abstract void onScrollDown();
}
