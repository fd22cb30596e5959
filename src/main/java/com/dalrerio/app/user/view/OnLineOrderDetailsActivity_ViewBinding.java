/*
 * Connects OnLineOrderDetailsActivity's @BindView fields and its @OnClick handler to views, in
 * ButterKnife's binding form. The constructor looks up each view by id in source and assigns it to
 * the target. For the two bottom buttons it also keeps the view and sets a debouncing listener
 * that forwards to target.onClick. unbind reverses this: it nulls the target's fields, removes
 * both listeners and drops the target, so a second unbind throws.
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
import com.dalrerio.app.user.custom.MyListView;

public class OnLineOrderDetailsActivity_ViewBinding<T extends OnLineOrderDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this button's listener after the target's own field has been
   * nulled.
   */
  private View cancelOrderView;

  private View gotToPayView;

  @UiThread
  public OnLineOrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_goods, "field 'listView'", MyListView.class);
    target.tv_order_code = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_order_code'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_order_create_time = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tv_order_create_time'", TextView.class);
    target.tv_receiver_name = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'tv_receiver_name'", TextView.class);
    target.tv_receiver_phone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_receiver_phone'", TextView.class);
    target.tv_receiver_address = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_receiver_address'", TextView.class);
    target.tv_order_total_price = Utils.findRequiredViewAsType(source, R.id.tv_order_total_price, "field 'tv_order_total_price'", TextView.class);
    target.tv_order_discounts_price = Utils.findRequiredViewAsType(source, R.id.tv_order_discounts_price, "field 'tv_order_discounts_price'", TextView.class);
    target.tv_order_send_price = Utils.findRequiredViewAsType(source, R.id.tv_order_send_price, "field 'tv_order_send_price'", TextView.class);
    target.tv_order_sum_price = Utils.findRequiredViewAsType(source, R.id.tv_order_sum_price, "field 'tv_order_sum_price'", TextView.class);
    target.tv_order_pay_price = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_price, "field 'tv_order_pay_price'", TextView.class);
    target.tv_order_actual_price = Utils.findRequiredViewAsType(source, R.id.tv_order_actual_price, "field 'tv_order_actual_price'", TextView.class);
    target.tv_receiver_remark = Utils.findRequiredViewAsType(source, R.id.tv_receiver_remark, "field 'tv_receiver_remark'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is found once, cast for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tv_cancel_order' and method 'onClick'");
    target.tv_cancel_order = Utils.castView(view, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
    cancelOrderView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted, so a quick
    // double tap cannot open two dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_got_to_pay, "field 'tv_got_to_pay' and method 'onClick'");
    target.tv_got_to_pay = Utils.castView(view, R.id.tv_got_to_pay, "field 'tv_got_to_pay'", TextView.class);
    gotToPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so that is the case that fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.listView = null;
    target.tv_order_code = null;
    target.tv_order_status = null;
    target.tv_order_create_time = null;
    target.tv_receiver_name = null;
    target.tv_receiver_phone = null;
    target.tv_receiver_address = null;
    target.tv_order_total_price = null;
    target.tv_order_discounts_price = null;
    target.tv_order_send_price = null;
    target.tv_order_sum_price = null;
    target.tv_order_pay_price = null;
    target.tv_order_actual_price = null;
    target.tv_receiver_remark = null;
    target.tv_cancel_order = null;
    target.tv_got_to_pay = null;

    // Removing the listeners stops the buttons from still calling into the activity after it is
    // unbound.
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    gotToPayView.setOnClickListener(null);
    gotToPayView = null;

    this.target = null;
  }
}
