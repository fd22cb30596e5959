/*
 * Binds MyIntegralActivity's four view fields and its two tab click handlers from the given root
 * view, and undoes the binding in unbind.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class MyIntegralActivity_ViewBinding<T extends MyIntegralActivity> implements Unbinder {
  protected T target;

  private View view2;

  private View view3;

  @UiThread
  public MyIntegralActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.tv_integral_left = Utils.findRequiredViewAsType(source, R.id.tv_integral_left, "field 'tv_integral_left'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lv_items = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'lv_items'", ListView.class);
    view2 = Utils.findRequiredView(source, R.id.ll_integral_record, "method 'onClickIntegralShop'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reloads only once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIntegralShop();
      }
    });
    view3 = Utils.findRequiredView(source, R.id.ll_exchange_record, "method 'onClickExchangeRecord'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on here, while onClickIntegralShop takes no argument.
        target.onClickExchangeRecord(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.tv_integral_left = null;
    target.refreshLayout = null;
    target.lv_items = null;

    // The listeners are removed before the views are dropped, so the views no longer refer back to
    // the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;

    this.target = null;
  }
}
