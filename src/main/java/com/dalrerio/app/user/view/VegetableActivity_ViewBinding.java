/*
 * Connects VegetableActivity's annotated fields and its search click handler to the views of a
 * layout, and releases them again. The constructor looks up each required view by id and assigns
 * it to the target's field. It also attaches a debouncing click listener on the search view that
 * calls onClickSearch. unbind nulls every field, detaches that listener and clears the target, so
 * it may run only once per binding.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

public class VegetableActivity_ViewBinding<T extends VegetableActivity> implements Unbinder {
  protected T target;

  /**
   * Kept in a field so unbind can remove the click listener it gets below.
   */
  private View view2131689818;

  /**
   * findRequiredViewAsType throws if a view id is missing from the source or has the wrong type,
   * so the layout must contain every one of these views.
   */
  @UiThread
  public VegetableActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.home_gridView, "field 'gridView'", MyGridView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'pager'", MImageCycleView.class);
    target.pager2 = Utils.findRequiredViewAsType(source, R.id.ad_view2, "field 'pager2'", MImageCycleView.class);
    target.pager3 = Utils.findRequiredViewAsType(source, R.id.ad_view3, "field 'pager3'", MImageCycleView.class);
    target.no_net_work_layout = Utils.findRequiredViewAsType(source, R.id.no_net_work_layout, "field 'no_net_work_layout'", RelativeLayout.class);
    target.rl_top_view = Utils.findRequiredViewAsType(source, R.id.rl_top_view, "field 'rl_top_view'", RelativeLayout.class);
    target.tv_reload_layout = Utils.findRequiredViewAsType(source, R.id.tv_reload_layout, "field 'tv_reload_layout'", TextView.class);
    target.ll_load_data = Utils.findRequiredViewAsType(source, R.id.ll_load_data, "field 'll_load_data'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // DebouncingOnClickListener drops rapid repeat clicks, so onClickSearch does not start the
    // search screen several times from one burst of taps.
    view2131689818 = Utils.findRequiredView(source, R.id.rd_search, "method 'onClickSearch'");
    view2131689818.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws rather than nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.gridView = null;
    target.pager = null;
    target.pager2 = null;
    target.pager3 = null;
    target.no_net_work_layout = null;
    target.rl_top_view = null;
    target.tv_reload_layout = null;
    target.ll_load_data = null;
    target.scrollView = null;

    // The listener is cleared before the reference is dropped, so the view no longer holds a path
    // back to the activity.
    view2131689818.setOnClickListener(null);
    view2131689818 = null;

    this.target = null;
  }
}
