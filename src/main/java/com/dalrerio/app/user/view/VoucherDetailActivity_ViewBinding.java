/*
 * Connects a VoucherDetailActivity to its layout. The constructor looks up each required view in
 * source, stores the typed ones in the activity's fields, and attaches debouncing click listeners
 * that forward taps to the activity's onClickSelectDate, onClickSelectType, onClickSelectInout,
 * onClickWin and onClickInout methods. Each clickable view is also kept in a private field so
 * unbind can detach its listener. unbind reverses all of this and may run only once; a second call
 * throws.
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

public class VoucherDetailActivity_ViewBinding<T extends VoucherDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind, which checks for that null to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from rl_date; each View field below does the same
   * for its own view.
   */
  private View viewRlDate;

  private View viewRlType;

  private View viewRlInout;

  private View viewTvWin1;

  private View viewTvWin2;

  private View viewTvWin3;

  private View viewTvWin4;

  private View viewTvWin5;

  private View viewTvWin6;

  private View viewTvInout;

  private View viewTvIncome;

  private View viewTvExpense;

  @UiThread
  public VoucherDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into the matching field before
    // the next lookup.
    View view;
    // The string names the field in the error raised when the id is missing or the view has the
    // wrong type.
    target.plv_items = Utils.findRequiredViewAsType(source, R.id.plv_items, "field 'plv_items'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustEditTextDatepicker.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustEditTextDatepicker.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.ll_inout = Utils.findRequiredViewAsType(source, R.id.ll_inout, "field 'll_inout'", LinearLayout.class);
    target.ll_type_range = Utils.findRequiredViewAsType(source, R.id.ll_type_range, "field 'll_type_range'", LinearLayout.class);
    target.ll_date_range = Utils.findRequiredViewAsType(source, R.id.ll_date_range, "field 'll_date_range'", LinearLayout.class);
    // Views bound only for clicks are looked up without a type cast, because no typed field is
    // filled for them.
    view = Utils.findRequiredView(source, R.id.rl_date, "method 'onClickSelectDate'");
    viewRlDate = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so the activity
    // gets one call per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'onClickSelectType'");
    viewRlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectType();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_inout, "method 'onClickSelectInout'");
    viewRlInout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectInout();
      }
    });
    // All six tv_win views forward to the same onClickWin method, and the handler receives the
    // tapped view itself.
    view = Utils.findRequiredView(source, R.id.tv_win1, "method 'onClickWin'");
    viewTvWin1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam converts the tapped view to the TextView that onClickWin expects, and reports
        // doClick and onClickWin by name if it cannot.
        target.onClickWin(Utils.<TextView>castParam(v, "doClick", 0, "onClickWin", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_win2, "method 'onClickWin'");
    viewTvWin2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWin(Utils.<TextView>castParam(v, "doClick", 0, "onClickWin", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_win3, "method 'onClickWin'");
    viewTvWin3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWin(Utils.<TextView>castParam(v, "doClick", 0, "onClickWin", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_win4, "method 'onClickWin'");
    viewTvWin4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWin(Utils.<TextView>castParam(v, "doClick", 0, "onClickWin", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_win5, "method 'onClickWin'");
    viewTvWin5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWin(Utils.<TextView>castParam(v, "doClick", 0, "onClickWin", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_win6, "method 'onClickWin'");
    viewTvWin6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWin(Utils.<TextView>castParam(v, "doClick", 0, "onClickWin", 0));
      }
    });
    // tv_inout, tv_income and tv_expense share onClickInout in the same way, each passing itself
    // as the TextView argument.
    view = Utils.findRequiredView(source, R.id.tv_inout, "method 'onClickInout'");
    viewTvInout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInout(Utils.<TextView>castParam(v, "doClick", 0, "onClickInout", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income, "method 'onClickInout'");
    viewTvIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInout(Utils.<TextView>castParam(v, "doClick", 0, "onClickInout", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_expense, "method 'onClickInout'");
    viewTvExpense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInout(Utils.<TextView>castParam(v, "doClick", 0, "onClickInout", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local variable so the null check and the clearing below act on one value.
    T target = this.target;
    // Stops a second unbind after the first one has cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields drops its references to the layout.
    target.plv_items = null;
    target.refresh_layout = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.top_title = null;
    target.ll_inout = null;
    target.ll_type_range = null;
    target.ll_date_range = null;

    // Each listener is removed before its field is cleared, so the views stop calling into the
    // activity after unbind.
    viewRlDate.setOnClickListener(null);
    viewRlDate = null;
    viewRlType.setOnClickListener(null);
    viewRlType = null;
    viewRlInout.setOnClickListener(null);
    viewRlInout = null;
    viewTvWin1.setOnClickListener(null);
    viewTvWin1 = null;
    viewTvWin2.setOnClickListener(null);
    viewTvWin2 = null;
    viewTvWin3.setOnClickListener(null);
    viewTvWin3 = null;
    viewTvWin4.setOnClickListener(null);
    viewTvWin4 = null;
    viewTvWin5.setOnClickListener(null);
    viewTvWin5 = null;
    viewTvWin6.setOnClickListener(null);
    viewTvWin6 = null;
    viewTvInout.setOnClickListener(null);
    viewTvInout = null;
    viewTvIncome.setOnClickListener(null);
    viewTvIncome = null;
    viewTvExpense.setOnClickListener(null);
    viewTvExpense = null;

    // Marks the binding as used up; any later unbind call now throws.
    this.target = null;
  }
}
