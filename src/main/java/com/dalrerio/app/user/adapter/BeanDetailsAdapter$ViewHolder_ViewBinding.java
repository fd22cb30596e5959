/*
 * Connects the three TextView fields of a BeanDetailsAdapter.ViewHolder to views found by id
 * inside a row view, and clears them again on unbind. The constructor must run before the holder's
 * fields are read. unbind may run only once per binding.
 */
package com.dalrerio.app.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class BeanDetailsAdapter$ViewHolder_ViewBinding<T extends BeanDetailsAdapter.ViewHolder>
implements Unbinder {
    protected T target;

    @UiThread
    public BeanDetailsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the source view has no view with that id or if
        // the view found is not a TextView.
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
        target.tv_behavior = Utils.findRequiredViewAsType(source, R.id.tv_behavior, "field 'tv_behavior'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_date = null;
        target.tv_value = null;
        target.tv_behavior = null;

        this.target = null;
    }
}
