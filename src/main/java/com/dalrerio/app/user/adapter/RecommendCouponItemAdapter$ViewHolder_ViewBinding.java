/*
 * Binds the recommended-coupon row's ViewHolder to six views of its layout and unbinds them. The
 * constructor fills each field from the source view. unbind nulls those fields and the target,
 * after which a further unbind throws.
 */
package com.dalrerio.app.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class RecommendCouponItemAdapter$ViewHolder_ViewBinding<T extends RecommendCouponItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendCouponItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or holds another view type. The
    // exchange button the adapter uses is not bound here; it is looked up on each bind instead.
    target.tv_coupon_value = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tv_coupon_value'", TextView.class);
    target.tv_coupon_threshold = Utils.findRequiredViewAsType(source, R.id.tv_coupon_threshold, "field 'tv_coupon_threshold'", TextView.class);
    target.tv_coupon_type = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tv_coupon_type'", TextView.class);
    target.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", TextView.class);
    target.tv_need_bean = Utils.findRequiredViewAsType(source, R.id.tv_need_bean, "field 'tv_need_bean'", TextView.class);
    target.tv_coupon_timeout = Utils.findRequiredViewAsType(source, R.id.tv_coupon_timeout, "field 'tv_coupon_timeout'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_coupon_value = null;
    target.tv_coupon_threshold = null;
    target.tv_coupon_type = null;
    target.tv_coupon_desc = null;
    target.tv_need_bean = null;
    target.tv_coupon_timeout = null;

    this.target = null;
  }
}
