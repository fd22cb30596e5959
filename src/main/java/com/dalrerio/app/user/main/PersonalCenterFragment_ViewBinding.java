/*
 * Binds the views of a PersonalCenterFragment layout onto the fragment's fields, wires their click
 * handlers, and undoes both in unbind. The constructor looks up each id under source, casts it
 * where a field needs it, and stores it on target. For each clickable id it also keeps the View in
 * a private field here, so that unbind can later clear its listener. Each click goes through a
 * DebouncingOnClickListener and forwards to a method on target. Six of the order and status rows
 * share onMyOrderClick, so that method has to tell them apart by the View it receives. unbind can
 * run only once; a second call throws.
 */
package com.dalrerio.app.user.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.MyGridView;

public class PersonalCenterFragment_ViewBinding<T extends PersonalCenterFragment> implements Unbinder {
  /**
   * Set in the constructor and set back to null at the end of unbind; null here means the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Each private View field is kept only so unbind can detach its click listener; none of them is
   * read anywhere else in this class.
   */
  private View signInView;

  private View personalImageView;

  private View myOrderView;

  private View onlineOrderView;

  private View voucherView;

  private View waitingSendView;

  private View sendingView;

  private View receivingView;

  private View messageView;

  private View resetView;

  private View myCouponView;

  private View myBeanView;

  private View myIntegralView;

  private View walletView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes the constructor throw
   * rather than leave a field null; the description string names the field or method in that
   * error.
   */
  @UiThread
  public PersonalCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gvMoney = Utils.findRequiredViewAsType(source, R.id.gvMoney, "field 'gvMoney'", MyGridView.class);
    target.gvMarketing = Utils.findRequiredViewAsType(source, R.id.gvMarketing, "field 'gvMarketing'", MyGridView.class);
    target.gvItems = Utils.findRequiredViewAsType(source, R.id.gvItems, "field 'gvItems'", MyGridView.class);
    // tv_sign_in is both a bound field and a click target, so it is fetched once as a plain View,
    // cast for the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tv_sign_in' and method 'onSignClick'");
    target.tv_sign_in = Utils.castView(view, R.id.tv_sign_in, "field 'tv_sign_in'", TextView.class);
    signInView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable has run, so a
    // fast double tap calls onSignClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ciw_personal, "field 'circularImageView' and method 'onInfoClick'");
    target.circularImageView = Utils.castView(view, R.id.ciw_personal, "field 'circularImageView'", CircularImageView.class);
    personalImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClick(v);
      }
    });
    // These display-only views get no listener, so unbind only nulls their fields.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_name'", TextView.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.img_message_notify = Utils.findRequiredViewAsType(source, R.id.img_message_notify, "field 'img_message_notify'", ImageView.class);
    // The rating_bar field is bound to the list_progress_leve id and is typed as a ProgressBar.
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.list_progress_leve, "field 'rating_bar'", ProgressBar.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_bean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tv_bean'", TextView.class);
    target.tv_waint_pay_num = Utils.findRequiredViewAsType(source, R.id.tv_waint_pay_num, "field 'tv_waint_pay_num'", TextView.class);
    target.tv_waint_receive_num = Utils.findRequiredViewAsType(source, R.id.tv_waint_receive_num, "field 'tv_waint_receive_num'", TextView.class);
    target.tv_sending_num = Utils.findRequiredViewAsType(source, R.id.tv_sending_num, "field 'tv_sending_num'", TextView.class);
    target.tv_waint_send_num = Utils.findRequiredViewAsType(source, R.id.tv_waint_send_num, "field 'tv_waint_send_num'", TextView.class);
    // From here on the ids are click targets only, with no field on target, so they are looked up
    // with findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.ll_my_order, "method 'onMyOrderClick'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrderClick(v);
      }
    });
    // ll_online_order, ll_iv_voucher, ll_waiting_send, ll_sending and ll_receiving all forward to
    // the same onMyOrderClick, with the tapped View as the only distinguishing argument.
    view = Utils.findRequiredView(source, R.id.ll_online_order, "method 'onMyOrderClick'");
    onlineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_iv_voucher, "method 'onMyOrderClick'");
    voucherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_waiting_send, "method 'onMyOrderClick'");
    waitingSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sending, "method 'onMyOrderClick'");
    sendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_receiving, "method 'onMyOrderClick'");
    receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_message, "method 'onMessageClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reset, "method 'onResetClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_coupon, "method 'onMyCouponClick'");
    myCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCouponClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_bean, "method 'onMyBeanClick'");
    myBeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyBeanClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_integral, "method 'onMyIntegralClick'");
    myIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyIntegralClick(v);
      }
    });
    // ll_wallet forwards to onClickVoucher, which takes no argument, so the tapped View is
    // dropped.
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onClickVoucher'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoucher();
      }
    });
  }

  /**
   * Clears the injected fields first and then each click listener, so the fragment no longer holds
   * its views and the views no longer reach the fragment through their listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so a repeat call fails here
    // rather than with a NullPointerException on the already-cleared listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvMoney = null;
    target.gvMarketing = null;
    target.gvItems = null;
    target.tv_sign_in = null;
    target.circularImageView = null;
    target.tv_name = null;
    target.tv_phone_number = null;
    target.img_message_notify = null;
    target.rating_bar = null;
    target.tv_account = null;
    target.tv_integral = null;
    target.tv_coupon = null;
    target.tv_bean = null;
    target.tv_waint_pay_num = null;
    target.tv_waint_receive_num = null;
    target.tv_sending_num = null;
    target.tv_waint_send_num = null;

    // Removing the listener matters because each anonymous listener captures target; leaving it in
    // place would keep the fragment reachable from the view.
    signInView.setOnClickListener(null);
    signInView = null;
    personalImageView.setOnClickListener(null);
    personalImageView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    onlineOrderView.setOnClickListener(null);
    onlineOrderView = null;
    voucherView.setOnClickListener(null);
    voucherView = null;
    waitingSendView.setOnClickListener(null);
    waitingSendView = null;
    sendingView.setOnClickListener(null);
    sendingView = null;
    receivingView.setOnClickListener(null);
    receivingView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    myCouponView.setOnClickListener(null);
    myCouponView = null;
    myBeanView.setOnClickListener(null);
    myBeanView = null;
    myIntegralView.setOnClickListener(null);
    myIntegralView = null;
    walletView.setOnClickListener(null);
    walletView = null;

    // Nulling target last is what arms the guard above.
    this.target = null;
  }
}
