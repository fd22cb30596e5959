/*
 * Binds SelectAddressDialog's views with ButterKnife. It finds lv_address_item, stores it on the
 * target and routes item clicks to onAddressItemClick, and it routes clicks on rl_add_address and
 * tv_select_sure to onClickAddNew and onClickOk. Each view is also kept in a field so unbind can
 * remove its listener. unbind then clears the target and throws if run a second time.
 */
package com.dalrerio.app.user.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class SelectAddressDialog_ViewBinding<T extends SelectAddressDialog> implements Unbinder {
  protected T target;

  private View addressListView;

  private View addNewView;

  private View sureView;

  @UiThread
  public SelectAddressDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view serves as the bound field and as the source of item clicks, so it is looked up
    // once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.lv_address_item, "field 'lv_address_item' and method 'onAddressItemClick'");
    target.lv_address_item = Utils.castView(view, R.id.lv_address_item, "field 'lv_address_item'", ListView.class);
    addressListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onAddressItemClick(p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_address, "method 'onClickAddNew'");
    addNewView = view;
    // Both buttons use debouncing listeners, which ignore a click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_sure, "method 'onClickOk'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field and removing the listener leave neither the target nor the list holding
    // the other.
    target.lv_address_item = null;
    ((AdapterView<?>) addressListView).setOnItemClickListener(null);
    addressListView = null;

    addNewView.setOnClickListener(null);
    addNewView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
