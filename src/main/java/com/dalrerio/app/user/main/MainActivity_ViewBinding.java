/*
 * Binds MainActivity's views and tab clicks: the constructor looks up each required view in the
 * source view and writes it into the activity's package-visible fields, then wires the four tab
 * layouts to the activity's onClick through debouncing listeners. The layout views are kept so
 * unbind can detach their listeners. unbind clears every field and the target, so a second call
 * throws.
 */
package com.dalrerio.app.user.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is what the guard in unbind checks.
   */
  protected T target;

  private View homeLayoutView;

  private View classLayoutView;

  private View discountLayoutView;

  private View meLayoutView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.homeImage = Utils.findRequiredViewAsType(source, R.id.main_home_iv, "field 'homeImage'", ImageView.class);
    target.classImage = Utils.findRequiredViewAsType(source, R.id.main_class_iv, "field 'classImage'", ImageView.class);
    target.discountImage = Utils.findRequiredViewAsType(source, R.id.main_discount_iv, "field 'discountImage'", ImageView.class);
    target.meImage = Utils.findRequiredViewAsType(source, R.id.main_me_iv, "field 'meImage'", ImageView.class);
    target.homeText = Utils.findRequiredViewAsType(source, R.id.main_home_tv, "field 'homeText'", TextView.class);
    target.classText = Utils.findRequiredViewAsType(source, R.id.main_class_tv, "field 'classText'", TextView.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.main_discount_tv, "field 'discountText'", TextView.class);
    target.meText = Utils.findRequiredViewAsType(source, R.id.main_me_tv, "field 'meText'", TextView.class);
    target.tv_main_goods_unm = Utils.findRequiredViewAsType(source, R.id.tv_main_goods_unm, "field 'tv_main_goods_unm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_home_layout, "method 'onClick'");
    homeLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_class_layout, "method 'onClick'");
    classLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_discount_layout, "method 'onClick'");
    discountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_me_layout, "method 'onClick'");
    meLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the target is cleared last so this check holds for the whole
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.homeImage = null;
    target.classImage = null;
    target.discountImage = null;
    target.meImage = null;
    target.homeText = null;
    target.classText = null;
    target.discountText = null;
    target.meText = null;
    target.tv_main_goods_unm = null;

    // Removing the listeners drops the anonymous listeners' references to the activity before the
    // stored views are released.
    homeLayoutView.setOnClickListener(null);
    homeLayoutView = null;
    classLayoutView.setOnClickListener(null);
    classLayoutView = null;
    discountLayoutView.setOnClickListener(null);
    discountLayoutView = null;
    meLayoutView.setOnClickListener(null);
    meLayoutView = null;

    this.target = null;
  }
}
