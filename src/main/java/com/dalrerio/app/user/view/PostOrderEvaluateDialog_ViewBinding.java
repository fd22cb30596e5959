/*
 * Binds the dialog's four rating bars and content box from the inflated view and attaches
 * debouncing click listeners that route btn_OK to onClickOk and btn_cancel to onClickCancel.
 * unbind reverses this work by nulling the fields and detaching both listeners, and the dialog
 * calls it from onDestroyView. Calling it twice throws because target is cleared at the end.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.RatingBar;

public class PostOrderEvaluateDialog_ViewBinding<T extends PostOrderEvaluateDialog>
        implements Unbinder {

    protected T target;
    /**
     * The button views are kept only so unbind can remove their listeners; the dialog has no
     * fields for them.
     */
    private View okButton;
    private View cancelButton;

    @UiThread
    public PostOrderEvaluateDialog_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        target.rb_rank = Utils.findRequiredViewAsType(source, R.id.rb_rank, "field 'rb_rank'", RatingBar.class);
        target.rb_goods = Utils.findRequiredViewAsType(source, R.id.rb_goods, "field 'rb_goods'", RatingBar.class);
        target.rb_deliver = Utils.findRequiredViewAsType(source, R.id.rb_deliver, "field 'rb_deliver'", RatingBar.class);
        target.rb_service = Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'rb_service'", RatingBar.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        // Looked up only for its click handler, so no cast is needed; the lookup still throws if
        // btn_OK is missing.
        view = Utils.findRequiredView(source, R.id.btn_OK, "method 'onClickOk'");
        okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOk();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostOrderEvaluateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rb_rank = null;
        target.rb_goods = null;
        target.rb_deliver = null;
        target.rb_service = null;
        target.et_content = null;

        // Detaching the listeners drops their references to the dialog, which they capture through
        // target.
        okButton.setOnClickListener(null);
        okButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;

        this.target = null;
    }
}
