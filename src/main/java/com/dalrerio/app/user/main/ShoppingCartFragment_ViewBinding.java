/*
 * Connects ShoppingCartFragment's view fields and click handlers to views found by id in the
 * inflated layout, and unbind undoes this. The constructor assigns each field and attaches
 * debounced click listeners that call the fragment's annotated methods. unbind nulls those fields
 * and listeners, which is why the fragment checks for a null refreshLayout in late responses.
 */
package com.dalrerio.app.user.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;

public class ShoppingCartFragment_ViewBinding<T extends ShoppingCartFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View settleView;

  private View toMainView;

  private View deleteView;

  @UiThread
  public ShoppingCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.rl_no_order_layout = Utils.findRequiredViewAsType(source, R.id.rl_no_order_layout, "field 'rl_no_order_layout'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_service_id, "field 'listView'", ListView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.cart_total_text, "field 'txtTotal'", TextView.class);
    // btnSettle is both a field and a click target, so it is found once and then cast, with the
    // listener attached to the same view.
    view = Utils.findRequiredView(source, R.id.btnSettle, "field 'btnSettle' and method 'onClickSettle'");
    target.btnSettle = Utils.castView(view, R.id.btnSettle, "field 'btnSettle'", TextView.class);
    settleView = view;
    // DebouncingOnClickListener drops clicks that come right after another one, which prevents,
    // for example, two order screens from a double tap on settle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettle(p0);
      }
    });
    target.chooseAll = Utils.findRequiredViewAsType(source, R.id.chooseAll, "field 'chooseAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_to_main, "method 'onClickToMain'");
    toMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delet_select, "method 'onClickDel'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_no_order_layout = null;
    target.tv_content = null;
    target.refreshLayout = null;
    target.listView = null;
    target.txtTotal = null;
    target.btnSettle = null;
    target.chooseAll = null;

    // Removing the listeners stops clicks from reaching the fragment once its fields are null.
    settleView.setOnClickListener(null);
    settleView = null;
    toMainView.setOnClickListener(null);
    toMainView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
