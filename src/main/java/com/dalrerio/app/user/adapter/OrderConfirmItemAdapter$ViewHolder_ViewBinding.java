/*
 * Connects the order-confirm row's ViewHolder to the views of its inflated layout, and releases
 * them again. The constructor fills the holder's five view fields from the source view. unbind
 * clears those fields and drops the target, so it can succeed only once per binding.
 */
package com.dalrerio.app.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

/**
 * ButterKnife.bind in the ViewHolder constructor finds this class by the holder's binary class
 * name plus the _ViewBinding suffix. The name must stay in step with the nested holder class.
 */
public class OrderConfirmItemAdapter$ViewHolder_ViewBinding<T extends OrderConfirmItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderConfirmItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class. A renamed id or changed widget type therefore fails when the row is created, not
    // later.
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tv_goods_num'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_money = Utils.findRequiredViewAsType(source, R.id.tv_goods_money, "field 'tv_goods_money'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_goods = null;
    target.tv_goods_name = null;
    target.tv_goods_num = null;
    target.tv_goods_price = null;
    target.tv_goods_money = null;

    this.target = null;
  }
}
