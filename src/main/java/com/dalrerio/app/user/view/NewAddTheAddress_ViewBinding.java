/*
 * Connects NewAddTheAddress's bound fields and click methods to its inflated layout. The
 * constructor looks up each required view by id, casts it and assigns it to the target. It wraps
 * the contact and locating rows in debouncing click listeners that forward to onContactClick and
 * onClickViewArea. unbind reverses all of this, clearing the fields and listeners, and can succeed
 * only once.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class NewAddTheAddress_ViewBinding<T extends NewAddTheAddress> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    protected T target;

    /**
     * The two clickable rows are kept so that unbind can detach their listeners.
     */
    private View viewContact;

    private View viewLocating;

    @UiThread
    public NewAddTheAddress_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type makes the lookup throw, naming the field in the message.
        target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
        target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
        target.tv_selected_address = Utils.findRequiredViewAsType(source, R.id.tv_selected_address, "field 'tv_selected_address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_contact, "method 'onContactClick'");
        viewContact = view;
        // The debouncing listener ignores further clicks that arrive before the current click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContactClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_locating, "method 'onClickViewArea'");
        viewLocating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViewArea();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.top_title = null;
        target.ed_phone = null;
        target.et_name = null;
        target.et_detail = null;
        target.tv_selected_address = null;

        viewContact.setOnClickListener(null);
        viewContact = null;
        viewLocating.setOnClickListener(null);
        viewLocating = null;

        this.target = null;
    }
}
