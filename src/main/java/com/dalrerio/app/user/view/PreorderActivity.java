/*
 * Lists the user's preorders by status across six tabs over a refreshable RecyclerView, using a
 * PreorderPresenter. Clicking a tab recolours the tabs and passes the presenter's updateParams a
 * map with the user id, token and that tab's status code. The presenter is asked to refresh or
 * load more by pull gestures, by scrolling near the end, and when onResult receives "ok".
 * onRefreshState ends a load-more according to a state code and redraws the list.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.presenter.PreorderPresenter;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预约订单
 */
public class PreorderActivity extends BaseActivity implements ResultCallback {

    @BindView(R.id.top_title)
    CustomTopView topView;

    @BindViews({R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab5})
    TextView[] tv_tabs;

    @BindViews({R.id.view_line0, R.id.view_line1, R.id.view_line2, R.id.view_line3, R.id.view_line4, R.id.view_line5})
    View[] view_lines;

    @BindView(R.id.recyclerView)
    RecyclerView rlv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Order status sent for each tab, indexed by the tab's numeric tag: tab 0 sends "6" and tab 2
     * sends "1". Its length also drives the loop in updateTabStyles, so it must match the six tabs
     * and lines.
     */
    private final String[] statusCodes = {"6", "0", "1", "2", "5", "3"};

    private boolean firstResume = true;
    PreorderPresenter presenter;
    PreorderItemAdapter itemAdapter;
    GoodsChangeAdapter goodsAdapter;
    /**
     * Last visible adapter position seen by the scroll listener; it starts at -1 so the first
     * qualifying scroll counts as forward.
     */
    int lastVisiblePosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder);
        ButterKnife.bind(this);

        setupTopView();
        setTopBackGround(R.color.colorBlue);

        presenter = new PreorderPresenter(this);
        itemAdapter = new PreorderItemAdapter(this,presenter);
        goodsAdapter = new GoodsChangeAdapter(this,presenter);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Only goodsAdapter is attached to the list, and onRefreshState notifies this same
        // adapter.
        rlv.setAdapter(goodsAdapter);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout)
            {
                presenter.refresh();
                // finishRefresh(500) ends the pull indicator after a 500 ms delay, regardless of
                // when the presenter's data arrives.
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout)
            {
                presenter.loadMoreData();
                refreshLayout.finishLoadMore(500);

            }
        });

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {

                LinearLayoutManager manager = (LinearLayoutManager)rlv.getLayoutManager();
                int visibleLastIndex = manager.findLastVisibleItemPosition();
                // Prefetch rule: with 20 items loaded, a last visible index of 16 exceeds 15 and
                // triggers loadMoreData. This happens only when the presenter reports isLoaded and
                // the index has grown since the last scroll, so scrolling back up does not request
                // again.
                if(visibleLastIndex > presenter.getDataSize()-5){

                    if(presenter.isLoaded() && visibleLastIndex > lastVisiblePosition)
                        presenter.loadMoreData();
                }
                lastVisiblePosition = manager.findLastVisibleItemPosition();

            }
        });

        // Selects the first tab at startup; this must come after the presenter is created, since
        // onTabClick uses it.
        onTabClick(ButterKnife.findById(this,R.id.tv_tab0));
    }

    private void setupTopView() {
        topView.setLeftContent("", R.mipmap.a_u_1, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent("预约订单", getResources().getColor(R.color.colorWhite), null, null);
        topView.setRightContent(null, null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_tab0,R.id.tv_tab1,R.id.tv_tab2,R.id.tv_tab3,R.id.tv_tab4,R.id.tv_tab5})
    void onTabClick(View v){

        // Each tab view's tag must be a string holding its index from 0 to 5; a missing or
        // non-numeric tag throws here.
        int pos = Integer.valueOf(v.getTag().toString());
        updateTabStyles(pos);

        Map<String,String> params = buildQueryParams(pos);
        presenter.updateParams(params);
    }

    private Map<String,String> buildQueryParams(int pos){
        Map<String,String> params = new LinkedHashMap<>();

        params.put("uid",SPUtils_Guide.getKey(this,"welcomeGuide","user_id" ));
        params.put("app_token",SPUtils_Guide.getKey(this,"welcomeGuide","token" ));
        params.put("order_status",statusCodes[pos]);

        return params;
    }

    private void updateTabStyles(int pos){
        // Resets every tab to gray with a plain line before the chosen one is highlighted in blue.
        for(int i=0;i<statusCodes.length;i++){
            tv_tabs[i].setTextColor(getResources().getColor(R.color.colorgray));
            view_lines[i].setBackgroundColor(getResources().getColor(R.color.colorF));
        }

        tv_tabs[pos].setTextColor(getResources().getColor(R.color.colorBlue));
        view_lines[pos].setBackgroundColor(getResources().getColor(R.color.colorBlue));
    }

    private void doNothing(){

    }

    /**
     * State 0 marks the end of data so load-more stops, state 1 ends a successful load-more, and
     * any other value only redraws the list.
     */
    public void onRefreshState(int state){
        if(state == 0)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else if (state == 1)
            refreshLayout.finishLoadMore(true);

        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String result) {

        if(result.equals("ok")){
            presenter.refresh();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if(firstResume){
            firstResume = false;
        }
    }
}
