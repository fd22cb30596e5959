/*
 * Fills the order-confirmation activity's view fields from a source view and routes clicks on five
 * views to the activity's handlers; unbind reverses all of it. The constructor runs once on the UI
 * thread, and every lookup is a required one, with the quoted text naming the field or method for
 * the error if an id is absent from the layout. The five clickable views are kept in private
 * fields so unbind can detach their listeners. After unbind the binding holds no target, so a
 * second unbind call fails.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the target's fields, because the coupon, address
   * and time-quantum rows have no field on the activity and their listeners must still be cleared
   * in unbind.
   */
  private View viewTimeSelect;

  private View viewPay;

  private View viewCoupon;

  private View viewAddress;

  private View viewTimeQuantum;

  @UiThread
  public OrderConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.rv_goods_list = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'rv_goods_list'", RecyclerView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_send_price = Utils.findRequiredViewAsType(source, R.id.tv_send_price, "field 'tv_send_price'", TextView.class);
    target.tv_user_address = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tv_user_address'", TextView.class);
    target.tv_time_quantum = Utils.findRequiredViewAsType(source, R.id.tv_time_quantum, "field 'tv_time_quantum'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_final_pay = Utils.findRequiredViewAsType(source, R.id.tv_final_pay, "field 'tv_final_pay'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.et_user_remark = Utils.findRequiredViewAsType(source, R.id.et_user_remark, "field 'et_user_remark'", EditText.class);
    // This view is both a field and a click source, so it is fetched once as a plain View and then
    // cast. The field and the listener therefore refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_time_select, "field 'tv_time_select' and method 'sendInstance'");
    target.tv_time_select = Utils.castView(view, R.id.tv_time_select, "field 'tv_time_select'", TextView.class);
    viewTimeSelect = view;
    // Each listener forwards the tap to a method on the captured target. The Debouncing base class
    // filters rapid repeated taps before doClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendInstance();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClickPay'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClickPay is the only handler here that receives the clicked view; the others take no
        // arguments.
        target.onClickPay(clicked);
      }
    });
    // The coupon row has only a click binding and no field, so the fetched view is stored only in
    // viewCoupon.
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'onClickCoupon'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onClickAddress'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_quantum, "method 'onClickTimeQuantum'");
    viewTimeQuantum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTimeQuantum();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null on the last line, so a second unbind fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.rv_goods_list = null;
    target.tv_user_name = null;
    target.tv_send_price = null;
    target.tv_user_address = null;
    target.tv_time_quantum = null;
    target.tv_order_price = null;
    target.tv_coupon = null;
    target.tv_final_pay = null;
    target.tv_balance = null;
    target.et_user_remark = null;
    target.tv_time_select = null;
    target.tv_pay = null;

    // Each listener is removed before its reference is dropped, so these views can no longer call
    // into the activity after unbind.
    viewTimeSelect.setOnClickListener(null);
    viewTimeSelect = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewTimeQuantum.setOnClickListener(null);
    viewTimeQuantum = null;

    this.target = null;
  }
}
