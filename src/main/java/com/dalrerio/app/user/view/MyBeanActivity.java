/*
 * Shows a bean balance screen with two tabs that share one container. onCreate binds the views,
 * asks the presenter to load the totals, and opens the exchange tab; showBeanInfo is the callback
 * that fills the three counters. The two click handlers swap the visible fragment by hiding one
 * and showing or adding the other in a single transaction. After recreation, both fragment fields
 * are recovered by their tags "exchange" and "details".
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.BeanCenterBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.presenter.MyBeanPresenter;

/**
 * 我的金豆
 */
public class MyBeanActivity extends BaseActivity {
    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.tv_bean_left)
    TextView tv_bean_left;
    @BindView(R.id.tv_used_bean)
    TextView tv_used_bean;
    @BindView(R.id.tv_all_bean)
    TextView tv_all_bean;

    /**
     * Holds this same instance; it is what the presenter receives.
     */
    MyBeanActivity activity;
    MyBeanPresenter presenter;

    BeanExchangeFragment exchangeFragment;
    BeanDetailsFragment detailsFragment;

    int currentTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bean_center);
        ButterKnife.bind(this);
        activity = this;
        setTopView(top_title, "我的金豆");
        setTopBackGround(R.color.colorBlue);
        // The presenter is given the activity so it can call showBeanInfo back once loadBeanCenter
        // has data.
        presenter = new MyBeanPresenter(activity);
        presenter.loadBeanCenter();
        // After recreation the fragment manager has already restored the fragments, so the fields
        // are refilled by tag; without this, onClickShop would add a second exchange fragment over
        // the restored one.
        if (savedInstanceState != null) {
            exchangeFragment = (BeanExchangeFragment) getSupportFragmentManager().findFragmentByTag("exchange");
            detailsFragment = (BeanDetailsFragment) getSupportFragmentManager().findFragmentByTag("details");
        }
        onClickShop();
    }

    /**
     * Fragments are created on first selection and afterwards only hidden or shown, so each keeps
     * its state while the other tab is visible.
     */
    @OnClick(R.id.tv_shop)
    void onClickShop() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (detailsFragment != null) {
            fragmentTransaction.hide(detailsFragment);
        }
        if (exchangeFragment != null) {
            fragmentTransaction.show(exchangeFragment);
        } else {
            exchangeFragment = new BeanExchangeFragment();
            fragmentTransaction.add(R.id.fl_beans, exchangeFragment, "exchange");
        }
        fragmentTransaction.commit();
    }

    @OnClick(R.id.tv_details)
    void onClickDetail(View view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (exchangeFragment != null) {
            fragmentTransaction.hide(exchangeFragment);
        }
        if (detailsFragment != null) {
            fragmentTransaction.show(detailsFragment);
        } else {
            detailsFragment = new BeanDetailsFragment();
            fragmentTransaction.add(R.id.fl_beans, detailsFragment, "details");
        }
        fragmentTransaction.commit();
    }

    /**
     * Expects bean.getResult() to be non-null. The remaining count goes to setText directly, while
     * the other two values are wrapped in a format string.
     */
    public void showBeanInfo(BeanCenterBean bean) {
        tv_all_bean.setText(String.format("总金豆%s", bean.getResult().getBean_num()));
        tv_used_bean.setText(String.format("已用%s金豆",bean.getResult().getUsed_bean_num()));
        tv_bean_left.setText(bean.getResult().getSurplus_num());
    }
}
