/*
 * Binds the share screen's views from a source view into the target activity's fields and routes
 * taps on the share button to the activity's toShare method. unbind reverses every assignment and
 * detaches the listener, so it must run at most once per binding.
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

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.CustomTopView;

public class MyShareCodeActivity_ViewBinding<T extends MyShareCodeActivity> implements Unbinder {
  protected T target;

  private View shareView;

  @UiThread
  public MyShareCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredViewAsType(source, R.id.child_title, "field 'topView'", CustomTopView.class);
    View view;
    // The share view is looked up once and kept in shareView so that unbind can still detach its
    // click listener after the target's field has been cleared.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'toShare'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    shareView = view;
    // DebouncingOnClickListener calls doClick, and doClick calls toShare on the bound target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.ciw_share = Utils.findRequiredViewAsType(source, R.id.ciw_share, "field 'ciw_share'", CircularImageView.class);
    target.img_share_code = Utils.findRequiredViewAsType(source, R.id.img_share_code, "field 'img_share_code'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.tv_share = null;
    target.tv_nick_name = null;
    target.ciw_share = null;
    target.img_share_code = null;

    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
