/*
 * Binds IntegralDetailsActivity's annotated fields to views found under the given source view, and
 * routes clicks on select_type to onClickType. unbind reverses this by nulling each field and
 * detaching the click listener.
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

public class IntegralDetailsActivity_ViewBinding<T extends IntegralDetailsActivity> implements Unbinder {
  protected T target;

  private View selectTypeView;

  @UiThread
  public IntegralDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    view = Utils.findRequiredView(source, R.id.select_type, "field 'select_type' and method 'onClickType'");
    target.select_type = Utils.castView(view, R.id.select_type, "field 'select_type'", TextView.class);
    // Kept so unbind can detach the click listener.
    selectTypeView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // opens the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickType(clicked);
      }
    });
    target.tv_integral_left = Utils.findRequiredViewAsType(source, R.id.tv_integral_left, "field 'tv_integral_left'", TextView.class);
    target.tv_local_integral = Utils.findRequiredViewAsType(source, R.id.tv_local_integral, "field 'tv_local_integral'", TextView.class);
    target.tv_use_integral = Utils.findRequiredViewAsType(source, R.id.tv_use_integral, "field 'tv_use_integral'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.select_type = null;
    target.tv_integral_left = null;
    target.tv_local_integral = null;
    target.tv_use_integral = null;
    target.refresh_layout = null;
    target.refresh_view = null;

    selectTypeView.setOnClickListener(null);
    selectTypeView = null;

    this.target = null;
  }
}
