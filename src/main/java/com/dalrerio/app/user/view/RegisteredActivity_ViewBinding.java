/*
 * Fills the two checkbox fields of a RegisteredActivity from its root view by id, using
 * ButterKnife's findRequiredViewAsType, which fails when a view is missing or has another type.
 * unbind nulls both fields and drops the target, so a second call throws IllegalStateException.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

//注册界面
public class RegisteredActivity_ViewBinding<T extends RegisteredActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RegisteredActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.cb_user = Utils.findRequiredViewAsType(source, R.id.cb_user, "field 'cb_user'", CheckBox.class);
        target.cb_merchant = Utils.findRequiredViewAsType(source, R.id.cb_merchant, "field 'cb_merchant'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cb_user = null;
        target.cb_merchant = null;

        this.target = null;
    }
}
