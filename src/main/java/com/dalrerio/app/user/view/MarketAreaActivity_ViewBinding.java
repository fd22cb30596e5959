/*
 * Binds MarketAreaActivity's two annotated fields to views found by id in source, and
 * Utils.findRequiredViewAsType fails if a view is missing or of the wrong type. unbind nulls both
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class MarketAreaActivity_ViewBinding<T extends MarketAreaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MarketAreaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.mv_market_area = Utils.findRequiredViewAsType(source, R.id.mv_market_area, "field 'mv_market_area'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.mv_market_area = null;

    this.target = null;
  }
}
