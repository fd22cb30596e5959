/*
 * Binds PopupAdDialog's views with ButterKnife. The constructor looks up ad_view and ll_pop_layout
 * in the inflated layout, stores them on the target, and routes clicks on iv_close to
 * onClickClose. unbind reverses each step and may run only once.
 */
package com.dalrerio.app.user.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

public class PopupAdDialog_ViewBinding<T extends PopupAdDialog> implements Unbinder {
  protected T target;

  private View closeView;

  @UiThread
  public PopupAdDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type.
    target.ad_view = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'ad_view'", MImageCycleView.class);
    target.ll_pop_layout = Utils.findRequiredViewAsType(source, R.id.ll_pop_layout, "field 'll_pop_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    closeView = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ad_view = null;
    target.ll_pop_layout = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
