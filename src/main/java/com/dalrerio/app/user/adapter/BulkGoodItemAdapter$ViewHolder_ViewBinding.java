/*
 * Connects the seven view fields of a BulkGoodItemAdapter.ViewHolder (one image, one cart image,
 * five labels) to views found by id in a row view, and nulls them on unbind. unbind may run only
 * once.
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

public class BulkGoodItemAdapter$ViewHolder_ViewBinding<T extends BulkGoodItemAdapter.ViewHolder>
implements Unbinder {
    protected T target;

    @UiThread
    public BulkGoodItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.img_shop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'img_shop'", ImageView.class);
        // rl_cart is looked up as an ImageView, so the view with that id in the row layout must be
        // an ImageView or binding throws.
        target.rl_cart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rl_cart'", ImageView.class);
        target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_on_shop = Utils.findRequiredViewAsType(source, R.id.tv_on_shop, "field 'tv_on_shop'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        // Every lookup is required: a row layout without one of these ids fails while the holder
        // is being created, not later when it is bound.
        target.order_tv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'order_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind again after the fields were cleared throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_shop = null;
        target.rl_cart = null;
        target.tv_shop_name = null;
        target.tv_price = null;
        target.tv_on_shop = null;
        target.tv_unit = null;
        target.order_tv = null;

        this.target = null;
    }
}
