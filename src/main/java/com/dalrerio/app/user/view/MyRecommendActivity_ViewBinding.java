/*
 * Binds the views of a MyRecommendActivity layout to the activity's fields, wires two click
 * handlers, and undoes all of it in unbind. The constructor looks up each view by id inside the
 * given source view and fails if one is missing or has the wrong type. It keeps the two clickable
 * views in private fields so unbind can detach their listeners. unbind may run once per binding; a
 * second call throws because target is already null.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;

public class MyRecommendActivity_ViewBinding<T extends MyRecommendActivity> implements Unbinder {
  /**
   * The activity being bound; set to null at the end of unbind, which is what the repeated-call
   * check tests.
   */
  protected T target;

  /**
   * Raw view behind tv_recommend_direct, held only so unbind can clear its listener even after the
   * target's field is nulled.
   */
  private View recommendDirectView;

  private View recommendIndirectView;

  @UiThread
  public MyRecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredViewAsType(source, R.id.child_title, "field 'topView'", CustomTopView.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToListView, "field 'pullToRefreshListView'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustEditTextDatepicker.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustEditTextDatepicker.class);
    // Fetched as a plain View first because the same object is both cast into the field and given
    // the listener; the description names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.tv_recommend_direct, "field 'tv_recommend_direct' and method 'loadDirect'");
    target.tv_recommend_direct = Utils.castView(view, R.id.tv_recommend_direct, "field 'tv_recommend_direct'", LinearLayout.class);
    recommendDirectView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so rapid taps call loadDirect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadDirect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_indirect, "field 'tv_recommend_indirect' and method 'loadIndirect'");
    target.tv_recommend_indirect = Utils.castView(view, R.id.tv_recommend_indirect, "field 'tv_recommend_indirect'", LinearLayout.class);
    recommendIndirectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadIndirect();
      }
    });
    target.tv_indirect_user_num = Utils.findRequiredViewAsType(source, R.id.tv_indirect_user_num, "field 'tv_indirect_user_num'", TextView.class);
    target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so the second throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.pullToRefreshListView = null;
    target.refresh_layout = null;
    target.tv_end_time = null;
    target.tv_start_time = null;
    target.tv_recommend_direct = null;
    target.tv_recommend_indirect = null;
    target.tv_indirect_user_num = null;
    target.tv_user_num = null;

    // Listeners are removed before the views are released so the views no longer hold the
    // anonymous listeners, which reference target.
    recommendDirectView.setOnClickListener(null);
    recommendDirectView = null;
    recommendIndirectView.setOnClickListener(null);
    recommendIndirectView = null;

    this.target = null;
  }
}
