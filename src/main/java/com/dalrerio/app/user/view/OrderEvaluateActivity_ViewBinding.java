/*
 * Fills the evaluation activity's title bar, four rating bars and comment box from a source view,
 * and clears them again in unbind. The constructor does only field lookups and attaches no
 * listeners; taps are handled through the title bar's own callbacks. Each lookup is a required
 * one, so a layout missing any of these ids fails at bind time.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.RatingBar;

public class OrderEvaluateActivity_ViewBinding<T extends OrderEvaluateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderEvaluateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.rb_rank = Utils.findRequiredViewAsType(source, R.id.rb_rank, "field 'rb_rank'", RatingBar.class);
    target.rb_goods = Utils.findRequiredViewAsType(source, R.id.rb_goods, "field 'rb_goods'", RatingBar.class);
    target.rb_deliver = Utils.findRequiredViewAsType(source, R.id.rb_deliver, "field 'rb_deliver'", RatingBar.class);
    target.rb_service = Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'rb_service'", RatingBar.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The final line sets target to null, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.rb_rank = null;
    target.rb_goods = null;
    target.rb_deliver = null;
    target.rb_service = null;
    target.et_content = null;

    // Dropping the reference releases the activity, and it also makes any later unbind call fail
    // at the null check.
    this.target = null;
  }
}
