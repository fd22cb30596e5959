/*
 * Shows the user's points summary and a filterable, pageable list of point records. The three
 * balances come straight from intent extras. The list comes from a request carrying the stored
 * user id, token and current filter type. Each response's results collect in loadedItems and are
 * handed, with the page number and the adapter's items list, to Loader_Refrash. Choosing a filter,
 * refreshing or loading more clears loadedItems and requests again, and the filter label stays
 * unclickable while a request is in flight.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.IntegralDetailsAdapter;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.IntegralDetailsBean;
import com.dalrerio.app.user.constants.DataLists;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.DropDownListWindow;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.Loader_Refrash;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ISmartPreload so PreloadHelper, given this activity in initList, can call
 * refreshData, loadMoreData and getDataSize.
 */
public class IntegralDetailsActivity extends BaseActivity implements PreloadHelper.ISmartPreload {

    IntegralDetailsActivity activity;
    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.select_type)
    TextView select_type;
    @BindView(R.id.tv_integral_left)
    TextView tv_integral_left;
    @BindView(R.id.tv_local_integral)
    TextView tv_local_integral;
    @BindView(R.id.tv_use_integral)
    TextView tv_use_integral;



    /**
     * Read from intent extras in showIntegralInfo; each defaults to 0 when its extra is absent.
     */
    private float usedIntegral, allIntegral, leftIntegral;//使用积分，总积分，剩余积分

    private DropDownListWindow menuUtil;

    /**
     * Filter value sent with each request. "3" is also what menu position 0 sets, so the first
     * load matches the first menu entry.
     */
    private String type = "3";
    IntegralDetailsAdapter adapter;
    @BindView(R.id.refresh_view)
    ListView refresh_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refresh_layout;
    /**
     * items backs the adapter; loadedItems holds the parsed results of the current request until
     * Loader_Refrash receives both.
     */
    private ArrayList<IntegralDetailsBean.ResultBean> items = new ArrayList<>();
    private ArrayList<IntegralDetailsBean.ResultBean> loadedItems = new ArrayList<>();
    static final String TAG = "IntegralDetailsActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        // bind must come before showIntegralInfo, initList and loadIntegralDetails, since all
        // three use bound views.
        ButterKnife.bind(this);

        activity = this;

        setTopView(top_title, "积分明细");
        setTopBackGround(R.color.colorBlue);

        showIntegralInfo();

        initList();

        // The menu must exist before initFilterMenu fills it.
        menuUtil = new DropDownListWindow(this);
        initFilterMenu();
        loadIntegralDetails();
    }

    private void showIntegralInfo() {
        usedIntegral = getIntent().getFloatExtra("used_integral", 0);
        allIntegral = getIntent().getFloatExtra("all_integral", 0);
        leftIntegral = getIntent().getFloatExtra("left_integral", 0);

        // %.02f gives two decimals, so 12.5 shows as 12.50 and a missing extra shows 0.00.
        tv_integral_left.setText(String.format("%.02f", leftIntegral));
        tv_local_integral.setText(String.format("总积分%.02f", allIntegral));
        tv_use_integral.setText(String.format("已使用%.02f", usedIntegral));
    }

    private void initFilterMenu() {
        List<String> 筛选类型 = new ArrayList<>();
        int select = 0;
        menuUtil.clearItem();
        筛选类型 = DataLists.getIncomeTypes();
        for (int i = 0; i < 筛选类型.size(); i++) {
            // Item ids are the indexes as strings: "0", "1" and so on.
            menuUtil.addItemid((select + i) + "");
            menuUtil.addItem(筛选类型.get(i));
            // Every pass sets the same listener, keyed by position: 0 sets type "3", 1 sets "1",
            // any other sets "2". It then returns to page 1, clears loadedItems and reloads.
            menuUtil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                    ((TextView) findViewById(R.id.select_type)).setText(menuUtil.getItemList().get(position) + "    ▼");
                    if (position == 0) {
                        type = "3";
                    } else if (position == 1)
                        type = "1";
                    else
                        type = "2";
                    page = 1;
                    loadedItems.clear();
                    loadIntegralDetails();
                    menuUtil.dismiss();
                }
            });
        }
    }

    private void handleIntegralResponse(String s) {

        // OK response: results are appended to loadedItems and Loader_Refrash works them into
        // items for the current page. Otherwise items is emptied and the load-more is finished as
        // failed. Both paths refresh the adapter and re-enable the filter label.
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);
        if (responseBean.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            IntegralDetailsBean bean = gson.fromJson(s, IntegralDetailsBean.class);
            loadedItems.addAll(bean.getResult());

            new Loader_Refrash<IntegralDetailsBean.ResultBean>(page, loadedItems, items, refresh_layout, activity).getGood_list_noData();
        } else {
            items.clear();
            refresh_layout.finishLoadMore(false);
        }
        adapter.notifyDataSetChanged();
        select_type.setClickable(true);
    }

    private void loadIntegralDetails() {
        Map<String, String> map = new HashMap<>();
        // uid and token come from the welcomeGuide preferences.
        String uid = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(activity, "welcomeGuide", "token");
        map.put("uid", uid);
        map.put("app_token", token);

        map.put("type", type);
        // The filter stays disabled until this request succeeds or fails.
        select_type.setClickable(false);
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(map);
        ServiceBuilder.getMyItemServices()
                .getUserIntegralDetail(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        handleIntegralResponse(s);
                    }

                    // Errors never reach handleIntegralResponse, so the filter label is re-enabled
                    // here after the base handling.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        select_type.setClickable(true);
                    }


                });
    }

    private void initList() {
        // The adapter shows items, the list Loader_Refrash updates, not loadedItems.
        adapter = new IntegralDetailsAdapter(items, activity, null, R.layout.list_integral_details_item);

        refresh_view.setAdapter(adapter);
        PreloadHelper.bindPreloader(this, refresh_layout, refresh_view, null);

    }

    @OnClick(R.id.select_type)
    void onClickType(View view) {
        // The menu drops down anchored to ll_window.
        menuUtil.showAsDropDown(findViewById(R.id.ll_window));
    }

    /**
     * Reset to 1 by refreshData and by filter changes, raised by loadMoreData, and passed to
     * Loader_Refrash with each response.
     */
    int page = 1;

    @Override
    public void refreshData(Map<String, String> addIds) {
        // addIds is not used; a refresh just restarts at page 1 with an empty loadedItems.
        loadedItems.clear();
        page = 1;
        Log.e("page", "----page_loadeer");
        loadIntegralDetails();
    }

    @Override
    public int getDataSize() {
        // Each request starts from a cleared loadedItems, so this is the count from the latest
        // response.
        return loadedItems.size();
    }

    @Override
    public void loadMoreData() {
        // loadedItems is cleared here too, so each page's results reach Loader_Refrash alone.
        loadedItems.clear();
        page++;
        Log.e("okc", page + "----->>>>");
        loadIntegralDetails();
    }
}
