/*
 * Fills the map activity's map view, title bar, arrival-time text and both courier-contact views
 * from a source view, and connects the contact views' clicks. The call icon and the phone text
 * both send their clicks to the same onClickCallSender, which passes on the tapped view. Both
 * views are also kept in private fields so unbind can detach their listeners before it drops the
 * target.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class OrderMapDetailsActivity_ViewBinding<T extends OrderMapDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * These two references exist only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View viewCallSender;

  private View viewSenderPhone;

  @UiThread
  public OrderMapDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_market_area, "field 'mapView'", MapView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    // The view is fetched once as a plain View, then cast for the field and given the listener, so
    // both use the same instance.
    view = Utils.findRequiredView(source, R.id.img_call_sender, "field 'img_call_sender' and method 'onClickCallSender'");
    target.img_call_sender = Utils.castView(view, R.id.img_call_sender, "field 'img_call_sender'", ImageView.class);
    viewCallSender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCallSender(clicked);
      }
    });
    // The arrival-time text has no click binding, so its lookup is typed directly.
    target.send_to_user_time = Utils.findRequiredViewAsType(source, R.id.send_to_user_time, "field 'send_to_user_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sender_phone, "field 'tv_sender_phone' and method 'onClickCallSender'");
    target.tv_sender_phone = Utils.castView(view, R.id.tv_sender_phone, "field 'tv_sender_phone'", TextView.class);
    viewSenderPhone = view;
    // The phone text gets a second listener calling the same handler, so tapping either the number
    // or the icon starts the same call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCallSender(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.top_title = null;
    target.img_call_sender = null;
    target.send_to_user_time = null;
    target.tv_sender_phone = null;

    // Listeners are cleared before the references are dropped, so the views no longer reach the
    // activity after unbind.
    viewCallSender.setOnClickListener(null);
    viewCallSender = null;
    viewSenderPhone.setOnClickListener(null);
    viewSenderPhone = null;

    this.target = null;
  }
}
