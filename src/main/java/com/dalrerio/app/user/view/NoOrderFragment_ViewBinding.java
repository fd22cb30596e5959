/*
 * Links the tv_to_main view of a NoOrderFragment layout to the fragment's onClickToMain through a
 * debouncing listener. unbind removes the listener and drops the target, so it may run only once.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class NoOrderFragment_ViewBinding<T extends NoOrderFragment> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public NoOrderFragment_ViewBinding(final T target, View source) {
        this.target = target;


        // Throws if the id is missing; the string names the binding in that error.
        clickView = Utils.findRequiredView(source, R.id.tv_to_main, "method 'onClickToMain'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickToMain(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind has already run.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clickView.setOnClickListener(null);
        clickView = null;


        this.target = null;
    }
}
