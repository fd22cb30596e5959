/*
 * Binds SearchActivity's views, its two click handlers and one color resource onto the activity,
 * and clears them again in unbind. The constructor looks up each required id under source and
 * assigns it to the activity. It keeps the two clickable views here so unbind can detach their
 * listeners, and it resolves the gray color through the context's theme. unbind can run only once:
 * after it, target is null and a second call throws.
 */
package com.dalrerio.app.user.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.view.FlowLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners on these two views.
   */
  private View searchView;

  private View deleteView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.rv_search = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rv_search'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FlowLayout.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'ptrl'", SmartRefreshLayout.class);
    target.ll_noitem = Utils.findRequiredViewAsType(source, R.id.ll_noitem, "field 'll_noitem'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClickEditHostroy'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickEditHostroy takes a TextView, so the clicked View is cast with castParam, which
        // names the method and parameter if the cast fails.
        target.onClickEditHostroy(Utils.<TextView>castParam(v, "doClick", 0, "onClickEditHostroy", 0));
      }
    });
    // The color is resolved against the source view's theme, so theme-dependent color resources
    // use the activity's theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.color_gray = Utils.getColor(res, theme, R.color.gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // color_gray is a plain int and is left as is.
    target.top_title = null;
    target.rv_search = null;
    target.et_search = null;
    target.fl_search = null;
    target.ptrl = null;
    target.ll_noitem = null;

    searchView.setOnClickListener(null);
    searchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Nulling target last arms the guard at the top of unbind.
    this.target = null;
  }
}
