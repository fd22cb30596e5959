/*
 * Fills PreorderActivity's refresh layout, list, top bar and two six-element view arrays, and
 * sends clicks on each of the six tabs to onTabClick with the clicked view. Each tab view is
 * looked up twice, once for its listener and once for the tv_tabs array, and both lookups return
 * the same view. unbind nulls the fields, removes all six listeners and clears target, so a second
 * call throws.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;

/**
 * 预约订单
 */

public class PreorderActivity_ViewBinding<T extends PreorderActivity>
        implements Unbinder {

    protected T target;

    /**
     * Tab views kept only so unbind can detach their click listeners.
     */
    private View tab0View;
    private View tab1View;
    private View tab2View;
    private View tab3View;
    private View tab4View;
    private View tab5View;

    @UiThread
    public PreorderActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing from source or if the view is not of the
        // requested class.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rlv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rlv'", RecyclerView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topView'", CustomTopView.class);

        view = Utils.findRequiredView(source, R.id.tv_tab0, "method 'onTabClick'");
        tab0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view itself, since onTabClick reads the tab index from its
                // tag.
                target.onTabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab1, "method 'onTabClick'");
        tab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab2, "method 'onTabClick'");
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab3, "method 'onTabClick'");
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab4, "method 'onTabClick'");
        tab4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab5, "method 'onTabClick'");
        tab5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });

        // Array order follows the ids tv_tab0 to tv_tab5, so index i lines up with statusCodes[i]
        // and with view_lines[i] in updateTabStyles.
        target.tv_tabs = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_tab0, "field 'tv_tabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tv_tabs'", TextView.class) ,
                Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tv_tabs'", TextView.class) ,
                Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tv_tabs'", TextView.class) ,
                Utils.findRequiredViewAsType(source, R.id.tv_tab4, "field 'tv_tabs'", TextView.class) ,
                Utils.findRequiredViewAsType(source, R.id.tv_tab5, "field 'tv_tabs'", TextView.class)  );

        // The lines need no cast, since the activity uses them only as plain Views for a
        // background colour.
        target.view_lines = Utils.arrayOf(
                Utils.findRequiredView(source, R.id.view_line0, "field 'view_lines'"),
                Utils.findRequiredView(source, R.id.view_line1, "field 'view_lines'"),
                Utils.findRequiredView(source, R.id.view_line2, "field 'view_lines'"),
                Utils.findRequiredView(source, R.id.view_line3, "field 'view_lines'"),
                Utils.findRequiredView(source, R.id.view_line4, "field 'view_lines'"),
                Utils.findRequiredView(source, R.id.view_line5, "field 'view_lines'")
        );

    }

    @Override
    @CallSuper
    public void unbind() {
        PreorderActivity target = this.target;
        // Fails fast on a repeated unbind rather than touching fields of a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.rlv = null;
        target.topView = null;
        target.tv_tabs = null;
        target.view_lines = null;

        // Listeners are removed through the kept references, because the activity's tab array is
        // already null by this point.
        tab0View.setOnClickListener(null);
        tab0View = null;
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
        tab4View.setOnClickListener(null);
        tab4View = null;
        tab5View.setOnClickListener(null);
        tab5View = null;

        this.target = null;
    }
}
