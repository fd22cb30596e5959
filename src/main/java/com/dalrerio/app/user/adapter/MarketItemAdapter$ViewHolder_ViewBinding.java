/*
 * Connects each view field of a MarketItemAdapter.ViewHolder to its view in an inflated row, and
 * clears those fields again on unbind. ButterKnife.bind in the holder's constructor finds this
 * class by its name and calls the constructor. The constructor then fills the fields in one pass.
 * unbind may run only once per binding, because it sets target to null.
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

public class MarketItemAdapter$ViewHolder_ViewBinding<T extends MarketItemAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It stays non-null from construction until unbind, and that
   * null state is what marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public MarketItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs a view with this id in source whose type matches the given class.
    // Otherwise ButterKnife throws, and the quoted field name appears in its error message.
    target.img_shop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'img_shop'", ImageView.class);
    target.rl_cart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rl_cart'", ImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_previous = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tv_previous'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_on_shop = Utils.findRequiredViewAsType(source, R.id.tv_on_shop, "field 'tv_on_shop'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.order_tv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'order_tv'", TextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_shop = null;
    target.rl_cart = null;
    target.tv_shop_name = null;
    target.tv_previous = null;
    target.tv_price = null;
    target.tv_on_shop = null;
    target.tv_unit = null;
    target.order_tv = null;
    target.ll_item = null;

    // After this, the binding holds no reference to the holder.
    this.target = null;
  }
}
