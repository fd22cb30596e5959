/*
 * Binds HomeMakingActivity's ten annotated view fields to views looked up by id under a root view,
 * and clears them again on unbind. The constructor must receive the view that holds the activity's
 * layout. Each lookup goes through Utils.findRequiredViewAsType, which requires the id to exist
 * and the view to have the given class. The quoted field names are only used in the error text for
 * a failed lookup. unbind nulls every field and then drops the target.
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
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

public class HomeMakingActivity_ViewBinding<T extends HomeMakingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeMakingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.home_gridView, "field 'gridView'", MyGridView.class);
    target.ad_view = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'ad_view'", MImageCycleView.class);
    target.ad_view2 = Utils.findRequiredViewAsType(source, R.id.ad_view2, "field 'ad_view2'", MImageCycleView.class);
    target.ad_view3 = Utils.findRequiredViewAsType(source, R.id.ad_view3, "field 'ad_view3'", MImageCycleView.class);
    target.rd_search = Utils.findRequiredViewAsType(source, R.id.rl_top_view, "field 'rd_search'", RelativeLayout.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.ll_load_data = Utils.findRequiredViewAsType(source, R.id.ll_load_data, "field 'll_load_data'", LinearLayout.class);
    target.no_net_work_layout = Utils.findRequiredViewAsType(source, R.id.no_net_work_layout, "field 'no_net_work_layout'", RelativeLayout.class);
    target.tv_reload_layout = Utils.findRequiredViewAsType(source, R.id.tv_reload_layout, "field 'tv_reload_layout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.gridView = null;
    target.ad_view = null;
    target.ad_view2 = null;
    target.ad_view3 = null;
    target.rd_search = null;
    target.top_title = null;
    target.ll_load_data = null;
    target.no_net_work_layout = null;
    target.tv_reload_layout = null;

    // Clearing target here is what makes the check above reject any later unbind.
    this.target = null;
  }
}
