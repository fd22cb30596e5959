/*
 * Connects MarketItemActivity's view fields and click handlers to a layout. The constructor looks
 * up each required view under source and stores it in the target's fields. It also wires seven
 * views to the target's onClick, onPayClick, onImgCart and onDelCartClick methods through
 * debouncing listeners. Those seven views are kept here so unbind can detach their listeners.
 * Construct this on the UI thread once the layout exists, and call unbind once; after that the
 * target's bound fields are null.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

/**
 * T is the activity being bound; the bound makes the binding usable for MarketItemActivity or any
 * subclass of it.
 */
public class MarketItemActivity_ViewBinding<T extends MarketItemActivity> implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  protected T target;

  /**
   * The constructor sets each of these click-bearing views once, and unbind uses them only to
   * remove their listeners.
   */
  private View reloadView;

  private View payNowView;

  private View toCartView;

  private View filter1View;

  private View filter2View;

  private View deleteImageView;

  private View deleteContentView;

  @UiThread
  public MarketItemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.goods_list = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'goods_list'", RecyclerView.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'ptrl'", SmartRefreshLayout.class);
    target.lv_classify = Utils.findRequiredViewAsType(source, R.id.lv_classify, "field 'lv_classify'", ListView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollLayout'", ScrollableLayout.class);
    target.no_net_work_layout = Utils.findRequiredViewAsType(source, R.id.no_net_work_layout, "field 'no_net_work_layout'", RelativeLayout.class);
    // tv_reload_layout is both a field and a click source. It is found once as a plain View, cast
    // for the field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_reload_layout, "field 'tv_reload_layout' and method 'onClick'");
    target.tv_reload_layout = Utils.castView(view, R.id.tv_reload_layout, "field 'tv_reload_layout'", TextView.class);
    reloadView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before forwarding them to the target.
    // The reload view shares onClick with the two filter rows, so onClick must tell them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ad_view = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'ad_view'", MImageCycleView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_goods_unm = Utils.findRequiredViewAsType(source, R.id.tv_goods_unm, "field 'tv_goods_unm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_now, "field 'tv_pay_now' and method 'onPayClick'");
    target.tv_pay_now = Utils.castView(view, R.id.tv_pay_now, "field 'tv_pay_now'", TextView.class);
    payNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_to_cart, "field 'img_to_cart' and method 'onImgCart'");
    target.img_to_cart = Utils.castView(view, R.id.img_to_cart, "field 'img_to_cart'", ImageView.class);
    toCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgCart(v);
      }
    });
    target.lv_cartItems = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'lv_cartItems'", ListView.class);
    target.ll_goods_list = Utils.findRequiredViewAsType(source, R.id.ll_goods_list, "field 'll_goods_list'", LinearLayout.class);
    target.rl_cart_bar = Utils.findRequiredViewAsType(source, R.id.rl_cart_bar, "field 'rl_cart_bar'", RelativeLayout.class);
    target.ll_search_no_data = Utils.findRequiredViewAsType(source, R.id.ll_search_no_data, "field 'll_search_no_data'", LinearLayout.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    // The filter rows have no field on the target; they are looked up only to attach the shared
    // onClick handler.
    view = Utils.findRequiredView(source, R.id.rl_filter1, "method 'onClick'");
    filter1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter2, "method 'onClick'");
    filter2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The delete icon and the delete text both route to onDelCartClick, so a tap on either has the
    // same effect.
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onDelCartClick'");
    deleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelCartClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_content, "method 'onDelCartClick'");
    deleteContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelCartClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goods_list = null;
    target.ptrl = null;
    target.lv_classify = null;
    target.top_title = null;
    target.mScrollLayout = null;
    target.no_net_work_layout = null;
    target.tv_reload_layout = null;
    target.ad_view = null;
    target.tv_total_price = null;
    target.tv_goods_unm = null;
    target.tv_pay_now = null;
    target.img_to_cart = null;
    target.lv_cartItems = null;
    target.ll_goods_list = null;
    target.rl_cart_bar = null;
    target.ll_search_no_data = null;
    target.rl_main = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
    payNowView.setOnClickListener(null);
    payNowView = null;
    toCartView.setOnClickListener(null);
    toCartView = null;
    filter1View.setOnClickListener(null);
    filter1View = null;
    filter2View.setOnClickListener(null);
    filter2View = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;
    deleteContentView.setOnClickListener(null);
    deleteContentView = null;

    this.target = null;
  }
}
