/*
 * Connects the seven view fields of a BussGoodItemAdapter.ViewHolder (an image, five TextViews and
 * a LinearLayout) to views found by id in a row view, and nulls them again on unbind. The
 * constructor must finish before the holder's fields are used.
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

public class BussGoodItemAdapter$ViewHolder_ViewBinding<T extends BussGoodItemAdapter.ViewHolder>
implements Unbinder {
    protected T target;

    @UiThread
    public BussGoodItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.img_shop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'img_shop'", ImageView.class);
        // Each required lookup throws, naming the field, if the id is missing or the view has a
        // different type. For example, ll_line3 must be a LinearLayout.
        target.tv_delete_collect = Utils.findRequiredViewAsType(source, R.id.tv_delete_collect, "field 'tv_delete_collect'", TextView.class);
        target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_on_shop = Utils.findRequiredViewAsType(source, R.id.tv_on_shop, "field 'tv_on_shop'", TextView.class);
        target.tv_shop_collect = Utils.findRequiredViewAsType(source, R.id.tv_shop_collect, "field 'tv_shop_collect'", TextView.class);
        target.ll_line3 = Utils.findRequiredViewAsType(source, R.id.ll_line3, "field 'll_line3'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind: the second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_shop = null;
        target.tv_delete_collect = null;
        target.tv_shop_name = null;
        target.tv_price = null;
        target.tv_on_shop = null;
        target.tv_shop_collect = null;
        target.ll_line3 = null;

        // Dropping the target reference is what lets a later unbind detect that the bindings are
        // already cleared.
        this.target = null;
    }
}
