/*
 * Connects each view field of a MyCouponItemAdapter.ViewHolder to its view in an inflated coupon
 * row, and clears those fields again on unbind. ButterKnife.bind in the holder's constructor finds
 * this class by its name. The constructor must run on the UI thread. A binding can be unbound only
 * once.
 */
package com.dalrerio.app.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class MyCouponItemAdapter$ViewHolder_ViewBinding<T extends MyCouponItemAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until unbind, and unbind uses that
   * null state to spot a repeated call.
   */
  protected T target;

  @UiThread
  public MyCouponItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every view listed here must exist in source with the stated type. If one is missing or has
    // the wrong type, ButterKnife throws an error that names the quoted field.
    target.tv_coupon_value = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tv_coupon_value'", TextView.class);
    target.tv_coupon_type = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tv_coupon_type'", TextView.class);
    target.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", TextView.class);
    target.tv_coupon_rest_day = Utils.findRequiredViewAsType(source, R.id.tv_coupon_rest_day, "field 'tv_coupon_rest_day'", TextView.class);
    target.tv_coupon_timeout = Utils.findRequiredViewAsType(source, R.id.tv_coupon_timeout, "field 'tv_coupon_timeout'", TextView.class);
    target.tv_coupon_threshold = Utils.findRequiredViewAsType(source, R.id.tv_coupon_threshold, "field 'tv_coupon_threshold'", TextView.class);
    target.ll_touse = Utils.findRequiredViewAsType(source, R.id.ll_touse, "field 'll_touse'", LinearLayout.class);
    target.iv_coupon_status = Utils.findRequiredViewAsType(source, R.id.iv_coupon_status, "field 'iv_coupon_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_coupon_value = null;
    target.tv_coupon_type = null;
    target.tv_coupon_desc = null;
    target.tv_coupon_rest_day = null;
    target.tv_coupon_timeout = null;
    target.tv_coupon_threshold = null;
    target.ll_touse = null;
    target.iv_coupon_status = null;

    // Drops the reference, so the holder is no longer kept by this binding.
    this.target = null;
  }
}
