/*
 * Connects a MyBeanActivity to its inflated layout. The constructor looks up each annotated view
 * by id, stores it on the target, and wires the two tab labels to onClickShop and onClickDetail.
 * unbind reverses every step and can run only once.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class MyBeanActivity_ViewBinding<T extends MyBeanActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View shopView;

  private View detailsView;

  @UiThread
  public MyBeanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.tv_bean_left = Utils.findRequiredViewAsType(source, R.id.tv_bean_left, "field 'tv_bean_left'", TextView.class);
    target.tv_used_bean = Utils.findRequiredViewAsType(source, R.id.tv_used_bean, "field 'tv_used_bean'", TextView.class);
    target.tv_all_bean = Utils.findRequiredViewAsType(source, R.id.tv_all_bean, "field 'tv_all_bean'", TextView.class);
    // findRequiredView fails if the id is absent from the layout, and the message names the method
    // it was bound for.
    view = Utils.findRequiredView(source, R.id.tv_shop, "method 'onClickShop'");
    shopView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not run two fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_details, "method 'onClickDetail'");
    detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDetail(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.tv_bean_left = null;
    target.tv_used_bean = null;
    target.tv_all_bean = null;

    // Listeners are cleared before the references are dropped, so the views stop holding the
    // target through the anonymous listener classes.
    shopView.setOnClickListener(null);
    shopView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;

    this.target = null;
  }
}
