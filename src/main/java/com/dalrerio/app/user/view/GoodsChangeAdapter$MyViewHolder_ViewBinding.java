/*
 * Connects the fifteen view fields of a GoodsChangeAdapter.MyViewHolder to their ids in the item
 * layout, and releases them again. The constructor looks each id up under source and assigns it to
 * the holder field, cast to that field's type. unbind sets every field back to null and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class GoodsChangeAdapter$MyViewHolder_ViewBinding<T extends GoodsChangeAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null and marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public GoodsChangeAdapter$MyViewHolder_ViewBinding(T target, View source) {
    // The target is stored first so that unbind can later reach the same holder.
    this.target = target;

    // Each lookup is required: if an id is missing from source, the lookup fails with a message
    // that names the field given here.
    target.img_service = Utils.findRequiredViewAsType(source, R.id.img_service, "field 'img_service'", ImageView.class);
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_service_type = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tv_service_type'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.tv_servicer = Utils.findRequiredViewAsType(source, R.id.tv_servicer, "field 'tv_servicer'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.tv_fit = Utils.findRequiredViewAsType(source, R.id.tv_fit, "field 'tv_fit'", TextView.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.re_order_item = Utils.findRequiredViewAsType(source, R.id.re_order_item, "field 're_order_item'", LinearLayout.class);
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    target.rl_servicer = Utils.findRequiredViewAsType(source, R.id.rl_servicer, "field 'rl_servicer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind gets past this check, because the last step sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the holder drop its references to the views.
    target.img_service = null;
    target.tv_service_name = null;
    target.tv_status = null;
    target.tv_service_type = null;
    target.tv_address = null;
    target.tv_user = null;
    target.tv_servicer = null;
    target.tv_service = null;
    target.tv_fit = null;
    target.tv_sum = null;
    target.btn_cancel = null;
    target.btn_pay = null;
    target.re_order_item = null;
    target.ll_money = null;
    target.rl_servicer = null;

    this.target = null;
  }
}
