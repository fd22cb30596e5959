/*
 * Fills the four view fields of a VoucherDetailItemAdapter.ViewHolder from a row layout and clears
 * them again. The constructor looks up each id in source and casts it to the expected widget type.
 * unbind sets those fields and its own target to null, and a second call to unbind throws. No
 * click listeners are attached here.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class VoucherDetailItemAdapter$ViewHolder_ViewBinding<T extends VoucherDetailItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VoucherDetailItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    // Stored so unbind can later clear the same holder.
    this.target = target;

    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_type = null;
    target.tv_create_time = null;
    target.tv_amount = null;
    target.tv_remark = null;

    this.target = null;
  }
}
