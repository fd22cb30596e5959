/*
 * Connects the fragment's rv_recommend field to the R.id.rv_recommend view found in the inflated
 * layout, and clears it again on unbind. ButterKnife.bind in the fragment hands back an instance
 * of this class as the Unbinder it stores.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;

public class BeanDetailsFragment_ViewBinding<T extends BeanDetailsFragment> implements Unbinder{
    protected T target;

    @UiThread
    public BeanDetailsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv_recommend = null;

        this.target = null;
    }

}
