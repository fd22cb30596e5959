/*
 * Tells whether the view supplied by a ScrollableProvider is scrolled to its top, and flings that
 * view vertically. Each call asks the provider again, so the provider can swap views between
 * calls, and the runtime type of the returned view picks the check or fling used. AdapterView,
 * ScrollView, RecyclerView and WebView are handled.
 */
package com.dalrerio.app.user.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 用于辅助判断视图是否滚动到顶部
 */
public class ScrollHelper {

	/**
	 * Optional; with none set, isScrollableAtTop reports true and fling2 does nothing.
	 */
	private ScrollableProvider provider;

	public interface ScrollableProvider {
		View getView();
	}

	public void setProvider(ScrollableProvider provider) {
		this.provider = provider;
	}

	private View getScrollableView() {
		return provider == null ? null : provider.getView();
	}

	/**
	 * AdapterView is tested first, so list and grid views take the adapter path; any other view
	 * type throws IllegalStateException.
	 */
	public boolean isScrollableAtTop() {
		View view = getScrollableView();
		if (view == null)
			return true;
		if (view instanceof AdapterView) {
			return isAdapterViewAtTop((AdapterView<?>) view);
		} else if (view instanceof ScrollView) {
			return isScrollViewAtTop((ScrollView) view);
		} else if (view instanceof RecyclerView) {
			return isRecyclerViewAtTop((RecyclerView) view);
		} else if (view instanceof WebView) {
			return isWebViewAtTop((WebView) view);
		} else {
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
	}

	/**
	 * RecyclerView 判断滚动到顶部
	 */
	private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
		if (null != recyclerView){
			boolean ret = false;
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// Only a LinearLayoutManager or its subclass is examined; any other layout manager
			// leaves ret false, so the view never counts as at top.
			if (layoutManager instanceof LinearLayoutManager){
				int pos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
				View firstChild = recyclerView.getChildAt(0);
				// The view is at top when the first visible item is position 0 and its top edge is
				// at 0. For example, position 0 with top -12 is partly scrolled and gives false,
				// while an empty list with no child gives true.
				if (firstChild != null && (pos != 0 || firstChild.getTop() != 0)) {
					ret = false;
				} else {
					ret = true;
				}
			}
			return ret;
		}
		return false;
	}

	private static boolean isAdapterViewAtTop(AdapterView<?> adapterView) {
		 	boolean ret = false;
			if (null != adapterView) {
				int pos = adapterView.getFirstVisiblePosition();
				View firstChild = adapterView.getChildAt(0);
				// The same rule as the RecyclerView check applies, and a null view gives false.
				if (firstChild == null || pos == 0 && firstChild.getTop() == 0) {
					ret = true;
				} else {
					ret = false;
				}
			}


		
		return ret;
	}

	private static boolean isScrollViewAtTop(ScrollView scrollView) {
		// getScrollY is 0 at the top; the <= also accepts a negative overscroll offset.
		return scrollView != null && scrollView.getScrollY() <= 0;
	}

	private static boolean isWebViewAtTop(WebView webView) {
		return webView != null && webView.getScrollY() <= 0;
	}

	/**
	 * From Lollipop on, an AbsListView flings with velocityY; older versions scroll by dx and dy
	 * instead, which are used only there. Views of other types are ignored.
	 */
	@SuppressLint("NewApi")
	public void fling2(final int velocityY, final int dx, final int dy) {
		View view = getScrollableView();
		if (view instanceof AbsListView) {
			AbsListView listView = (AbsListView) view;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				listView.fling(velocityY);
			} else {
				listView.smoothScrollBy(dx, dy);
			}
		} else if (view instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) view;
			scrollView.fling(velocityY);
		} else if (view instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) view;
			// Horizontal velocity is 0, so only the vertical axis moves.
			recyclerView.fling(0, velocityY);
		} else if (view instanceof WebView) {
			WebView webView = (WebView) view;
			webView.flingScroll(0, velocityY);
		}
	}

}
