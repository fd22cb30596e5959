/*
 * Lists coupons in a RecyclerView filtered by a tab bar. The adapter is built over the presenter's
 * coupon list. Each tab change sets the adapter's type and asks the presenter to reload that type.
 * refreshCoupons redraws the list after the data changes.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.MyCouponItemAdapter;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.presenter.MyCouponPresenter;

public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.tl_coupon)
    TabLayout tl_coupon;
    @BindView(R.id.rv_coupons)
    RecyclerView rv_coupons;

    MyCouponPresenter presenter;
    MyCouponItemAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        setTopBackGround(R.color.colorBlue);
        setTopView(top_title, "我的优惠券");
        // The presenter must exist before initCouponList, which reads presenter.getCoupons() to
        // build the adapter.
        presenter = new MyCouponPresenter(this);
        initCouponList();
        tl_coupon.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions start at 0 while coupon types start at 1, so the first tab maps to
                // type 1 and the second to type 2.
                adapter.setCoupon_type(tab.getPosition() + 1);
                presenter.loadCoupons(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Loads the first tab's type, 1, once at startup, matching the position-plus-one mapping
        // in the listener.
        adapter.setCoupon_type(1);
        presenter.loadCoupons(1);
    }

    private void initCouponList() {
        // The adapter is built over presenter.getCoupons(), and refreshCoupons only calls
        // notifyDataSetChanged, so new coupons appear only when they reach this same list.
        adapter = new MyCouponItemAdapter(this, presenter.getCoupons());
        rv_coupons.setLayoutManager(new LinearLayoutManager(this));
        rv_coupons.setAdapter(adapter);
    }

    public void refreshCoupons() {
        adapter.notifyDataSetChanged();
    }
}
