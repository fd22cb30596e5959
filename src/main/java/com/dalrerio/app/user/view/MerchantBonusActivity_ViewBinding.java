/*
 * Binds MerchantBonusActivity's annotated view fields to a layout. Taps on the two QR images go to
 * onMyCodeClick and onDownloadClick through debouncing listeners. The constructor must run on the
 * UI thread after the layout is set. unbind clears every field and listener once, and a second
 * call throws.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;

/**
 * The two click views are kept so unbind can remove their listeners.
 */
public class MerchantBonusActivity_ViewBinding<T extends MerchantBonusActivity> implements Unbinder {
  protected T target;

  private View myCodeView;

  private View appDownloadView;

  @UiThread
  public MerchantBonusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredViewAsType(source, R.id.child_title, "field 'topView'", CustomTopView.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToListView, "field 'pullToRefreshListView'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_layout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_my_code, "field 'img_my_code' and method 'onMyCodeClick'");
    target.img_my_code = Utils.castView(view, R.id.img_my_code, "field 'img_my_code'", ImageView.class);
    myCodeView = view;
    // The target's handlers take no View, so v is not forwarded; rapid repeat taps are suppressed
    // by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_app_download, "field 'img_app_download' and method 'onDownloadClick'");
    target.img_app_download = Utils.castView(view, R.id.img_app_download, "field 'img_app_download'", ImageView.class);
    appDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    target.tv_my_code = Utils.findRequiredViewAsType(source, R.id.tv_my_code, "field 'tv_my_code'", TextView.class);
    target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
    target.tv_bonus_num = Utils.findRequiredViewAsType(source, R.id.tv_bonus_num, "field 'tv_bonus_num'", TextView.class);
    target.tv_into_bonus_num = Utils.findRequiredViewAsType(source, R.id.tv_into_bonus_num, "field 'tv_into_bonus_num'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustEditTextDatepicker.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustEditTextDatepicker.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.pullToRefreshListView = null;
    target.refresh_layout = null;
    target.img_my_code = null;
    target.img_app_download = null;
    target.tv_my_code = null;
    target.tv_user_num = null;
    target.tv_bonus_num = null;
    target.tv_into_bonus_num = null;
    target.tv_end_time = null;
    target.tv_start_time = null;

    myCodeView.setOnClickListener(null);
    myCodeView = null;
    appDownloadView.setOnClickListener(null);
    appDownloadView = null;

    this.target = null;
  }
}
