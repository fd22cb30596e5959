/*
 * Binds RecommendActivity's annotated fields and click handlers to views found under a source
 * view, and undoes that in unbind. The constructor looks up each required view by id, casting it
 * to the field's type, then attaches listeners that forward ll_share taps to onInviteClick and
 * ll_invite taps to onShareClick. unbind nulls the fields, removes both listeners and clears
 * target.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  private View shareLayout;
  private View inviteLayout;

  @UiThread
  public RecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string is used in the error raised when the view is missing or of the wrong
    // type.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
    target.tv_ordered_num = Utils.findRequiredViewAsType(source, R.id.tv_ordered_num, "field 'tv_ordered_num'", TextView.class);
    target.tv_bean_num = Utils.findRequiredViewAsType(source, R.id.tv_bean_num, "field 'tv_bean_num'", TextView.class);
    target._mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field '_mAdView'", MImageCycleView.class);
    shareLayout = Utils.findRequiredView(source, R.id.ll_share, "method 'onInviteClick'");
    // The debouncing listener ignores further clicks until the main thread's next frame, so a
    // double tap runs the handler once.
    shareLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInviteClick(clickedView);
      }
    });
    inviteLayout = Utils.findRequiredView(source, R.id.ll_invite, "method 'onShareClick'");
    inviteLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.tv_user_num = null;
    target.tv_ordered_num = null;
    target.tv_bean_num = null;
    target._mAdView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    shareLayout.setOnClickListener(null);
    shareLayout = null;

    inviteLayout.setOnClickListener(null);
    inviteLayout = null;

    this.target = null;
  }
}
