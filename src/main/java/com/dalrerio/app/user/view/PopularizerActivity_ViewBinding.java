/*
 * Fills PopularizerActivity's single bound field, topView, from the view with id child_title, and
 * clears it again in unbind; a second unbind throws because target is nulled at the end of the
 * first.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

/**
 * 推广员
 */

public class PopularizerActivity_ViewBinding<T extends PopularizerActivity>
        implements Unbinder {

    protected T target;

    @UiThread
    public PopularizerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if child_title is missing or is not a CustomTopView.
        target.topView = Utils.findRequiredViewAsType(source, R.id.child_title, "field 'topView'", CustomTopView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopularizerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topView = null;

        this.target = null;
    }
}
