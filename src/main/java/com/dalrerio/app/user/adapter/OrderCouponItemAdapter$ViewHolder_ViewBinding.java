/*
 * Wires the order coupon row's ViewHolder to the eight views of its layout and later releases
 * them. The constructor assigns each annotated field from the source view. unbind sets the same
 * fields to null and forgets the target, so a second unbind throws rather than silently repeating.
 */
package com.dalrerio.app.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class OrderCouponItemAdapter$ViewHolder_ViewBinding<T extends OrderCouponItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCouponItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or the view has another type. Layout and holder must
    // therefore agree on all eight ids, including the checkbox and the not-usable message
    // container.
    target.tv_coupon_value = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tv_coupon_value'", TextView.class);
    target.tv_coupon_type = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tv_coupon_type'", TextView.class);
    target.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", TextView.class);
    target.tv_coupon_timeout = Utils.findRequiredViewAsType(source, R.id.tv_coupon_timeout, "field 'tv_coupon_timeout'", TextView.class);
    target.tv_coupon_threshold = Utils.findRequiredViewAsType(source, R.id.tv_coupon_threshold, "field 'tv_coupon_threshold'", TextView.class);
    target.cb_selected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cb_selected'", CheckBox.class);
    target.ll_nouse_msg = Utils.findRequiredViewAsType(source, R.id.ll_nouse_msg, "field 'll_nouse_msg'", LinearLayout.class);
    target.tv_nouse_msg = Utils.findRequiredViewAsType(source, R.id.tv_nouse_msg, "field 'tv_nouse_msg'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_coupon_value = null;
    target.tv_coupon_type = null;
    target.tv_coupon_desc = null;
    target.tv_coupon_timeout = null;
    target.tv_coupon_threshold = null;
    target.cb_selected = null;
    target.ll_nouse_msg = null;
    target.tv_nouse_msg = null;

    // Clearing the target last is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
