/*
 * Binds WinPrizeActivity's close button, draw button and winner list from its layout. iv_close and
 * btn_drawprize are each looked up once, cast into the activity's field, and given a debouncing
 * listener that calls onClickClose or onClickDrawPrize; lv_userList is bound as a field only.
 * unbind clears the fields, removes both listeners, and throws if it runs a second time.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class WinPrizeActivity_ViewBinding<T extends WinPrizeActivity> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewBtnDrawprize;

  @UiThread
  public WinPrizeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the string names both in the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClickClose'");
    // castView checks the type against the same id, so a mismatch is reported against the field.
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drawprize, "field 'btn_drawprize' and method 'onClickDrawPrize'");
    target.btn_drawprize = Utils.castView(view, R.id.btn_drawprize, "field 'btn_drawprize'", Button.class);
    viewBtnDrawprize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDrawPrize();
      }
    });
    target.lv_userList = Utils.findRequiredViewAsType(source, R.id.lv_userList, "field 'lv_userList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_close = null;
    target.btn_drawprize = null;
    target.lv_userList = null;

    // The listeners are removed before the references are dropped, so the views stop calling back
    // into the activity.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnDrawprize.setOnClickListener(null);
    viewBtnDrawprize = null;

    // A null target makes any further unbind call throw.
    this.target = null;
  }
}
