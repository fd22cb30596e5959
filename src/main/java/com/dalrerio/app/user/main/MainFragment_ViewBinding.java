/*
 * Holds the fragment as target from construction until unbind(). The constructor finds each view
 * under source by id, writes it into the fragment's field, and wraps click handlers in debouncing
 * listeners. The ten click views are also kept in private fields, so unbind() can clear their
 * listeners. unbind() nulls every bound field, then the listeners, then target, so a second call
 * throws.
 */
package com.dalrerio.app.user.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.view.MainFragmentActivityView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MainFragment's view fields and click handlers to the root view of fragment_main2, and undoes
 * both in unbind(). Every lookup is required: a missing id or a wrong view type throws at bind time,
 * naming the field or method. The clicks of the ids that onClick(View) switches on go to onClick,
 * and tv_sousuodidian goes to onClickMarketLocation.
 */
public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() takes null here as the sign of a repeated
   * call.
   */
  protected T target;

  /**
   * Click views are kept here, so unbind() can detach their listeners.
   */
  private View rlSearchBarView;

  private View imgMainInformationView;

  private View llOptimizationGoodsView;

  private View llSafeCheckView;

  private View llSaleGuardView;

  private View llHomeServiceView;

  private View llHotGoodsView;

  private View llDiscountGoodsView;

  private View tvNoMoreGoodsMessageView;

  private View tvSousuodidianView;

  /**
   * Must run on the UI thread. If a lookup throws midway, the fields bound before it stay set on
   * the fragment.
   */
  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each click view in turn; its value is copied into the matching private field
    // before the next lookup overwrites it.
    View view;
    // The quoted string only labels the error message; the id and the class are what the lookup
    // checks.
    target._mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field '_mAdView'", MImageCycleView.class);
    target.mainFragmentActivityView = Utils.findRequiredViewAsType(source, R.id.layout_fragment_activity_details, "field 'mainFragmentActivityView'", MainFragmentActivityView.class);
    target.gvFavorite1 = Utils.findRequiredViewAsType(source, R.id.home_gridView1, "field 'gvFavorite1'", MyGridView.class);
    target.discount_gridView = Utils.findRequiredViewAsType(source, R.id.home_gridView4, "field 'discount_gridView'", MyGridView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.home_gridView, "field 'gridView'", MyGridView.class);
    target.img_layout_holiday = Utils.findRequiredViewAsType(source, R.id.img_layout_holiday, "field 'img_layout_holiday'", MImageCycleView.class);
    target.load_more_goods_message = Utils.findRequiredViewAsType(source, R.id.tv_load_more_goods_message, "field 'load_more_goods_message'", TextView.class);
    target.img_main_message_notify = Utils.findRequiredViewAsType(source, R.id.img_main_message_notify, "field 'img_main_message_notify'", ImageView.class);
    target.tv_city_location = Utils.findRequiredViewAsType(source, R.id.tv_city_location, "field 'tv_city_location'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_load_more_discount_goods = Utils.findRequiredViewAsType(source, R.id.tv_load_more_discount_goods, "field 'tv_load_more_discount_goods'", TextView.class);
    target.rl_no_net_work_layout = Utils.findRequiredViewAsType(source, R.id.rl_no_net_work_layout, "field 'rl_no_net_work_layout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.rd_search = Utils.findRequiredViewAsType(source, R.id.rd_search, "field 'rd_search'", TextView.class);
    target.ll_three_des = Utils.findRequiredViewAsType(source, R.id.ll_three_des, "field 'll_three_des'", LinearLayout.class);
    target.service_img = Utils.findRequiredViewAsType(source, R.id.service_img, "field 'service_img'", ImageView.class);
    // The view under this id must be a TextSwitcher, or the lookup throws.
    target.tv_home_service_des = Utils.findRequiredViewAsType(source, R.id.tv_home_service_des, "field 'tv_home_service_des'", TextSwitcher.class);
    // rl_search_bar gets a click handler but no field, so only the id lookup and the listener
    // apply.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "method 'onClick'");
    rlSearchBarView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so onClick can tell it apart by id from the other eight views
        // that share this handler.
        target.onClick(v);
      }
    });
    // One lookup serves both roles: the message names the field and the method, and the same view
    // gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.img_main_information, "field 'img_main_information' and method 'onClick'");
    // castView checks that the found view is a FrameLayout before it is assigned; a different type
    // throws with the field named.
    target.img_main_information = Utils.castView(view, R.id.img_main_information, "field 'img_main_information'", FrameLayout.class);
    imgMainInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern for the remaining click views: look up, cast into the field, remember the view,
    // attach a listener that calls onClick.
    view = Utils.findRequiredView(source, R.id.ll_optimization_goods, "field 'll_optimization_goods' and method 'onClick'");
    target.ll_optimization_goods = Utils.castView(view, R.id.ll_optimization_goods, "field 'll_optimization_goods'", LinearLayout.class);
    llOptimizationGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_check, "field 'll_safe_check' and method 'onClick'");
    target.ll_safe_check = Utils.castView(view, R.id.ll_safe_check, "field 'll_safe_check'", LinearLayout.class);
    llSafeCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sale_guard, "field 'll_sale_guard' and method 'onClick'");
    target.ll_sale_guard = Utils.castView(view, R.id.ll_sale_guard, "field 'll_sale_guard'", LinearLayout.class);
    llSaleGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_service, "field 'll_home_service' and method 'onClick'");
    target.ll_home_service = Utils.castView(view, R.id.ll_home_service, "field 'll_home_service'", LinearLayout.class);
    llHomeServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hot_goods, "field 'll_hot_goods' and method 'onClick'");
    target.ll_hot_goods = Utils.castView(view, R.id.ll_hot_goods, "field 'll_hot_goods'", LinearLayout.class);
    llHotGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_discount_goods, "field 'll_discount_goods' and method 'onClick'");
    target.ll_discount_goods = Utils.castView(view, R.id.ll_discount_goods, "field 'll_discount_goods'", LinearLayout.class);
    llDiscountGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_more_goods_message, "field 'tv_no_more_goods_message' and method 'onClick'");
    // The field is typed RelativeLayout, so the view under this id must be one.
    target.tv_no_more_goods_message = Utils.castView(view, R.id.tv_no_more_goods_message, "field 'tv_no_more_goods_message'", RelativeLayout.class);
    tvNoMoreGoodsMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like rl_search_bar, it gets a listener only; the view is kept so unbind() can detach it.
    view = Utils.findRequiredView(source, R.id.tv_sousuodidian, "method 'onClickMarketLocation'");
    tvSousuodidianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMarketLocation(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local, so the null check and the clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 25 bound fields are nulled, in an order that differs from binding; each assignment
    // stands alone, so the order does not matter.
    target._mAdView = null;
    target.mainFragmentActivityView = null;
    target.gvFavorite1 = null;
    target.discount_gridView = null;
    target.gridView = null;
    target.img_layout_holiday = null;
    target.ll_optimization_goods = null;
    target.ll_sale_guard = null;
    target.ll_safe_check = null;
    target.ll_hot_goods = null;
    target.ll_discount_goods = null;
    target.load_more_goods_message = null;
    target.img_main_information = null;
    target.img_main_message_notify = null;
    target.tv_city_location = null;
    target.refreshLayout = null;
    target.tv_load_more_discount_goods = null;
    target.rl_no_net_work_layout = null;
    target.scrollView = null;
    target.rd_search = null;
    target.ll_three_des = null;
    target.ll_home_service = null;
    target.service_img = null;
    target.tv_home_service_des = null;
    target.tv_no_more_goods_message = null;

    // Removing each listener drops the anonymous class that captured target, so these views no
    // longer hold the fragment.
    rlSearchBarView.setOnClickListener(null);
    rlSearchBarView = null;
    imgMainInformationView.setOnClickListener(null);
    imgMainInformationView = null;
    llOptimizationGoodsView.setOnClickListener(null);
    llOptimizationGoodsView = null;
    llSafeCheckView.setOnClickListener(null);
    llSafeCheckView = null;
    llSaleGuardView.setOnClickListener(null);
    llSaleGuardView = null;
    llHomeServiceView.setOnClickListener(null);
    llHomeServiceView = null;
    llHotGoodsView.setOnClickListener(null);
    llHotGoodsView = null;
    llDiscountGoodsView.setOnClickListener(null);
    llDiscountGoodsView = null;
    tvNoMoreGoodsMessageView.setOnClickListener(null);
    tvNoMoreGoodsMessageView = null;
    tvSousuodidianView.setOnClickListener(null);
    tvSousuodidianView = null;

    // Cleared last; this null is what makes a second unbind() throw.
    this.target = null;
  }
}
