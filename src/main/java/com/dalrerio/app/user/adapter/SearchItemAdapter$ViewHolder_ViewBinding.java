/*
 * Connects the search result row's ViewHolder to its five layout views and releases them. The
 * constructor sets each field from the source view. unbind nulls those fields and the target, so
 * calling it twice throws.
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

public class SearchItemAdapter$ViewHolder_ViewBinding<T extends SearchItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_goods_unit = Utils.findRequiredViewAsType(source, R.id.tv_goods_unit, "field 'tv_goods_unit'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    // ll_layout is the row container the adapter attaches its click listener to. A missing id or a
    // different view type fails here when the row is created.
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_goods_name = null;
    target.iv_goods = null;
    target.tv_goods_unit = null;
    target.tv_goods_price = null;
    target.ll_layout = null;

    this.target = null;
  }
}
