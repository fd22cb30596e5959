/*
 * Order-list screen with five status tabs over an expandable list in which each order is one
 * group. Changing tabs, onResume, onResult and an EmptyValue event each write the selected tab's
 * status code into the shared queryParams map and ask OnlineOrderListPresenter to reload. The
 * adapter is built on the presenter's order list, and the pull-to-refresh preloader is given the
 * same queryParams map. showOrderList and showNoOrder switch between the list and the empty
 * layout. Other events forward cancel, delete and refund requests, and shareOrder opens a share
 * panel for one order.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.main.ValueHolders;
import com.dalrerio.app.user.presenter.OnlineOrderListPresenter;
import com.dalrerio.app.user.utils.PreloadHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表页
 */

public class OnLineOrderActivity extends BaseActivity implements ResultCallback {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout ptrl;
    @BindView(R.id.rl_no_order_layout)
    RelativeLayout rl_no_order_layout;
    @BindView(R.id.tl_tabs)
    TabLayout tl_tabs;
    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.elv_items)
    ExpandableListView elv_items;
    @BindView(R.id.tv_content)
    TextView tv_content;

    OnLineOrderActivity activity;
    private OrderExpandleAdapter adapter;
    private UMShareListener shareListener;

    /**
     * TAB_TITLES and TAB_STATUS_CODES are parallel arrays: entry i of one labels entry i of the
     * other, so the tab at position 1 sends status "0".
     */
    static final String TAB_TITLES[] = {"全部", "待付款", "待发货", "待收货", "已完成"};
    // 6为全部, 0待付款, 1待发货, 2待收货, 3已完成
    static final String TAB_STATUS_CODES[] = {"6", "0", "1", "2", "3"};

    OnlineOrderListPresenter orderLoader;

    private NoNetworkFragment orderListFragment;
    /**
     * A tab position, not a status code; it defaults to 0, the all-orders tab.
     */
    int selectedTab = 0;
    String orderSn = "";
    /**
     * One map is reused for every request, and each refresh path overwrites order_status before
     * calling the presenter.
     */
    Map<String, String> queryParams = new HashMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_online_ex);
        ButterKnife.bind(this);
        // Registering here lets the @Subscribe methods below receive events on the main thread.
        EventBus.getDefault().register(this);
        activity = this;

        setTopView(top_title, "在线订单");
        setTopBackGround(R.color.colorBlue);
        tv_content.setText("暂无订单");

        orderLoader = new OnlineOrderListPresenter(activity);
        // initIntentData must run before setupTabs, which uses selectedTab to mark the starting
        // tab, and setupTabs must run before setupAdapter, because currentStatusCode reads the
        // selected tab position.
        initIntentData();
        setupTabs();
        setupAdapter();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 500 with RESULT_OK clears pendingRefresh, while every result, whatever
        // its code, is still passed on to the share SDK.
        if (requestCode == 500 && resultCode == RESULT_OK)
            resetPendingRefresh();

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initIntentData() {
        // order_sn may be absent, which leaves orderSn null.
        orderSn = getIntent().getStringExtra("order_sn");
        if (getIntent().getStringExtra("order_status") != null) {
            // The value is read as a tab position, so "2" selects the third tab; a non-numeric
            // value throws NumberFormatException.
            selectedTab = Integer.valueOf(getIntent().getStringExtra("order_status"));
        }
    }


    private void setupTabs() {
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // The starting tab is marked while the tabs are added, before the listener is
            // attached, so this first selection does not fire onTabSelected and onResume performs
            // the first load.
            tl_tabs.addTab(tl_tabs.newTab().setText(TAB_TITLES[i]), i == selectedTab);
        }
        tl_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab reloads, since reselecting does nothing. For example,
                // position 3 sends status "2".
                queryParams.put("order_status", TAB_STATUS_CODES[tab.getPosition()]);
                orderLoader.refreshData(queryParams);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void expandAllGroups() {
        // One group per order. This relies on the adapter wrapping the same list that getOrders
        // returns.
        for (int i = 0; i < orderLoader.getOrders().size(); i++) {
            elv_items.expandGroup(i);
        }
    }


    private void setupAdapter() {
        // The adapter gets the list returned by getOrders and the status code of the tab selected
        // at setup; this code is not updated when the tab changes.
        adapter = new OrderExpandleAdapter(activity, currentStatusCode(), orderLoader.getOrders());
        elv_items.setAdapter(adapter);
        // The preloader is handed the same queryParams map object that the refresh paths write
        // order_status into.
        PreloadHelper.bindPreloader(orderLoader, ptrl, elv_items, queryParams);
    }

    private String currentStatusCode() {
        // Maps the selected position to its status code; for example, the third tab gives "1".
        return TAB_STATUS_CODES[tl_tabs.getSelectedTabPosition()];
    }

    /////////////////////////////////////////////////////////////////////////
    // 处理分享
    /////////////////////////////////////////////////////////////////////////
    String shareOrderSn = "";

    /**
     * Remembers the order number in shareOrderSn, builds a web link from it with a fixed title,
     * the logo thumbnail and a description, and opens a panel with four share targets. The result
     * goes to the listener stored by setShareListener.
     */
    public void shareOrder(String orderSn, View view) {
        this.shareOrderSn = orderSn;

        UMWeb web = new UMWeb("https://www.shop.example/index.php/Appview1/Picture/share_order/order_sn/" + orderSn);
        web.setTitle("生鲜、蔬菜、水果、日用百货，下单即送，足不出户配送到家！");
        web.setThumb(new UMImage(mContext, R.mipmap.logo));
        web.setDescription("线下体验店地址：示例区示例路1号楼！");
        new ShareAction(this)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    public void showOrderList() {
        rl_no_order_layout.setVisibility(View.GONE);
        ptrl.setVisibility(View.VISIBLE);
        // The adapter redraws from the list it already holds, and then every group is expanded
        // again.
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @OnClick(R.id.tv_to_main)
    void onClickToMain(View view) {
        // The fromOtherUI extra is set to "1", and this activity finishes so it does not stay
        // under MainActivity.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("fromOtherUI", "1");
        startActivity(intent);
        finish();
    }


    /**
     * Creates the fragment on the first call and only shows it on later calls; the caller owns the
     * transaction and must commit it.
     */
    private void showFragment(FragmentTransaction fragmentTransaction) {
        if (orderListFragment != null) {
            fragmentTransaction.show(orderListFragment);
        } else {
            orderListFragment = new NoNetworkFragment();
            fragmentTransaction.add(R.id.frame_layout, orderListFragment);
        }
    }

    public void showNoOrder() {
        ptrl.setVisibility(View.GONE);
        rl_no_order_layout.setVisibility(View.VISIBLE);
    }


    ////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so the list loads here rather than in
        // onCreate, using the tab selected at that moment.
        queryParams.put("order_status", currentStatusCode());
        orderLoader.refreshData(queryParams);
    }

    @Override
    public void onResult(String result) {
        // The callback's string replaces orderSn before the current tab reloads.
        orderSn = result;
        queryParams.put("order_status", currentStatusCode());
        orderLoader.refreshData(queryParams);
    }

    boolean pendingRefresh = true;

    private void resetPendingRefresh() {
        // Moves the flag from true to false only; later calls leave it false.
        if (pendingRefresh) pendingRefresh = false;
    }


    public void setShareListener(UMShareListener listener) {
        shareListener = listener;
    }

    ////////////////////////////
    // For EventBus
    ////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolders.EmptyValue value) {
        // Any EmptyValue event reloads the current tab, the same as onResume.
        queryParams.put("order_status", currentStatusCode());
        orderLoader.refreshData(queryParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolders.TextValue value) {
        // TextValue, LabelValue and StringValue events each carry an order value, which goes to
        // cancel, delete or refund. The event type, not its content, chooses the action.
        orderLoader.requestCancelOrder(value.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolders.LabelValue value) {
        orderLoader.requestDelete(value.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolders.StringValue value) {
        orderLoader.requestRefund(value.value);
    }
}
