/*
 * Binds six view fields of an OnLineOrderActivity to their layout ids and sends clicks on
 * tv_to_main to onClickToMain. Each lookup throws at once if its id is missing or the view has the
 * wrong type. unbind may run only once: it clears the click listener, sets every bound field on
 * the activity to null and drops the target.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

public class OnLineOrderActivity_ViewBinding<T extends OnLineOrderActivity> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public OnLineOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;


        // The string argument only names the field in the exception thrown when the view is absent
        // or not of the given class.
        target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
        target.tl_tabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tl_tabs'", TabLayout.class);
        target.ptrl = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'ptrl'", SmartRefreshLayout.class);
        target.elv_items = Utils.findRequiredViewAsType(source, R.id.elv_items, "field 'elv_items'", ExpandableListView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.rl_no_order_layout = Utils.findRequiredViewAsType(source, R.id.rl_no_order_layout, "field 'rl_no_order_layout'", RelativeLayout.class);


        clickView = Utils.findRequiredView(source, R.id.tv_to_main, "method 'onClickToMain'");
        // A click that arrives before the listener has re-enabled itself after the previous click
        // is ignored, which guards against double taps.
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
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        clickView.setOnClickListener(null);
        clickView = null;



        // Setting these fields to null releases the activity's references to the views.
        target.top_title = null;
        target.tl_tabs = null;
        target.ptrl = null;
        target.elv_items = null;
        target.tv_content = null;
        target.rl_no_order_layout = null;

        this.target = null;
    }
}
