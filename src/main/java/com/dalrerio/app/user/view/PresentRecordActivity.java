/*
 * Shows a paged list of cash-out records for either a personal or a merchant account, chosen by
 * the "type" intent extra. PreloadHelper drives the list through the ISmartPreload callbacks.
 * refreshData resets page to 1 and loadMoreData increments it, and each then calls the loader for
 * the current type. Each loader sends a signed request with the page number and token. Its parser
 * turns every JSON result object into a string map added to the shared records list, which
 * PresentRecordAdapter displays. An empty page ends loading with no more data, and a failed
 * request or parse steps page back when past the first page.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.PresentRecordAdapter;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresentRecordActivity extends BaseActivity implements PreloadHelper.ISmartPreload {

    private CustomTopView topView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    RelativeLayout noDataLayout;
    LinearLayout dataLayout;
    /**
     * Must be present, because refreshData and loadMoreData call equals on it. Values other than
     * "merchant" and "persion" make both callbacks load nothing.
     */
    private String type;
    PresentRecordActivity activity;
    /**
     * Shared with the adapter by reference. The parsers change it in place and then notify the
     * adapter.
     */
    ArrayList<HashMap<String, String>> records = new ArrayList<>();
    PresentRecordAdapter adapter;
    /**
     * One-based page number sent with each request. It moves up before a load-more request and
     * back down when that request or its parsing fails.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_record);
        activity = this;
        setTopBackGround(R.color.colorBlue);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        listView = findViewById(R.id.collect_list_shops);
        refreshLayout = findViewById(R.id.refreshLayout);
        initTopBar();
        type = getIntent().getStringExtra("type");
        adapter = new PresentRecordAdapter(activity, records);
        listView.setAdapter(adapter);
        // Hands the refresh layout and list to PreloadHelper, with this activity as the
        // ISmartPreload callback that supplies data on refresh and load-more.
        PreloadHelper.bindPreloader(this
                , refreshLayout, listView, null);
    }

    private void loadPersonRecords() {
        Map<String, String> mapInfo = new HashMap<>();
        // Personal records are keyed by the user id and token saved under the welcomeGuide
        // preferences.
        mapInfo.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        mapInfo.put("page", ("" + page));
        mapInfo.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // parser can touch views and the adapter directly.
        ServiceBuilder.getMyMoneyServices().getTixianLog(RequestParamUtil.buildParamsHasSign(mapInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        parsePersonRecords(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a request failure. The base handler runs first, then the page
                        // counter rolls back so the next load-more asks for the same page.
                        super.onError(e);
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private void parsePersonRecords(String json) {
        // The list is cleared only for the first page; later pages are appended.
        if (page == 1) {
            records.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            // Status "1" means success. Each object in the result array becomes a map with every
            // value read as a string.
            if (status.equals("1") || status == "1") {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        map.put(key, object.getString(key));
                    }
                    records.add(map);
                }
                // An empty page tells the refresh layout there is no more data. A non-empty page
                // finishes the load and refreshes the adapter.
                if (jsonArray.length() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(true);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-success status still ends the load-more indicator. Only the exact
                // login-error message triggers the logout prompt.
                refreshLayout.finishLoadMore(true);
                if (!jsonObject.getString("msg").equals("")) {
                    if (jsonObject.getString("msg").equals("登录异常，请重新登录")) {
                        CheckToken.getInstance().showLogoutMsg(activity);
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error, including a missing status, result or msg key, rolls the page back
            // and shows a parse-error toast.
            if (page > 1) {
                page--;
            }
            Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMerchantRecords() {
        Map<String, String> mapInfo = new HashMap<>();
        // Merchant records are keyed by the stored supplier id instead of the user id.
        mapInfo.put("suppliers_id", infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_ID));
        mapInfo.put("page", ("" + page));
        mapInfo.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        ServiceBuilder.getMyMoneyServices().getSupplierWithdrawList(RequestParamUtil.buildParamsHasSign(mapInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        parseMerchantRecords(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private void parseMerchantRecords(String json) {
        try {
            // Rows are collected in a temporary list first. records is cleared and extended only
            // after the whole array has parsed, so a parse error leaves the shown list unchanged.
            ArrayList<HashMap<String, String>> tempShop = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equals("1") || status == "1") {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap();
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        map.put(key, object.getString(key));
                    }
                    tempShop.add(map);
                }
                if (page == 1) {
                    records.clear();
                }
                records.addAll(tempShop);
                // The adapter is notified even for an empty page, so a refresh that returns
                // nothing shows the cleared list.
                adapter.notifyDataSetChanged();
                if (tempShop.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                refreshLayout.finishLoadMore(true);
                // Because && binds tighter than ||, the logout prompt shows when msg is the
                // login-error text, or when it says app_token is missing.
                if (!jsonObject.getString("msg").equals("") &&
                        jsonObject.getString("msg").equals("登录异常，请重新登录")
                        || jsonObject.getString("msg").equals("必须传递app_token")) {
                    CheckToken.getInstance().showLogoutMsg(activity);
                }
            }
        } catch (Exception e) {
            // Same rollback as the personal parser: a failed page beyond the first is requested
            // again on the next load-more.
            if (page > 1) {
                page--;
            }
            Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void initTopBar() {
        getIntent().getStringExtra("type");
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("兑现记录", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                OpenLeft();
                finish();
            }
        });
    }

    /**
     * Gives PreloadHelper the number of rows loaded so far.
     */
    @Override
    public int getDataSize() {
        return records.size();
    }

    @Override
    public void refreshData(Map<String, String> params) {
        // A refresh always restarts at page 1. The matching parser clears records once that first
        // page arrives.
        page = 1;
        if (type.equals("merchant")) {
            loadMerchantRecords();
        } else if (type.equals("persion")) {
            loadPersonRecords();
        }
    }

    @Override
    public void loadMoreData() {
        // page is incremented before the request and stepped back if the load fails.
        page++;
        if (type.equals("merchant")) {
            loadMerchantRecords();
        } else if (type.equals("persion")) {
            loadPersonRecords();
        }
    }
}
