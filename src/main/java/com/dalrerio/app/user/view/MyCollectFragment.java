/*
 * Lists the user's favourited goods with pull-to-refresh and load-more paging. loadGoods posts the
 * user id, token and page3. An OK reply is parsed into collectedGoods and handed to Loader_Refrash
 * together with goodsList, the list the adapter displays; a failure finishes the refresh or
 * load-more and rolls the page back. refreshData resets page3 to 1 and loadMoreData advances it,
 * both through the ISmartPreload hooks registered in initList. Tapping a row opens the goods
 * detail screen, or a no-network screen when offline. The delete control cancels the favourite,
 * and the row is removed once the server replies OK.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.BaseFragment;
import com.dalrerio.app.user.beans.MyGoodsBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.JSonHelper.ResponseBean;
import com.dalrerio.app.user.utils.Loader_Refrash;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCollectFragment extends BaseFragment implements PreloadHelper.ISmartPreload {
    /**
     * Host activity, set in onAttach(Context); the cast throws unless the host is a
     * MyCollectActivity.
     */
    MyCollectActivity activity;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private XAdapter<MyGoodsBean.ResultBean> adapter;
    /**
     * Holds only the page from the latest reply.
     */
    private ArrayList<MyGoodsBean.ResultBean> collectedGoods = new ArrayList<>();
    /**
     * Backs the adapter; row positions index into this list.
     */
    private ArrayList<MyGoodsBean.ResultBean> goodsList = new ArrayList<>();
    private ArrayList<String> goodsIds = new ArrayList<>();
    /**
     * Current 1-based page number sent with each request.
     */
    private int page3 = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyCollectActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_goods, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initList already sends the first request, but its reply is delivered on the main thread
        // after this method returns. The adapter therefore exists before handleGoodsResponse
        // notifies it.
        initList();
        createAdapter();
        bindItemClick();
    }

    private void loadGoods() {
        collectedGoods.clear();
        Map<String, String> params = new HashMap<>();
        // User id and token come from the welcomeGuide preferences and are sent with every
        // request.
        String user_id = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(activity, "welcomeGuide", "token");
        params.put("uid", user_id);
        params.put("app_token", token);
        params.put("page", page3 + "");
        ServiceBuilder.getMyItemServices().getGoodsCollectList(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String value) {
                // 接口请求成功的回调
                handleGoodsResponse(value);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more rolls the page back. Example: loadMoreData raises page3 to 3,
                // the call fails, page3 returns to 2, and the next load-more asks for page 3
                // again.
                if (page3 > 1) {
                    refreshLayout.finishLoadMore(false);
                    page3--;
                } else {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    private void handleGoodsResponse(String res) {
        ResponseBean resp = new ResponseBean(getContext(), res);
        if (resp.isResponseOk()) {
            MyGoodsBean goods = JSonHelper.buildGson().fromJson(res.toString(),
                    MyGoodsBean.class);
            collectedGoods.clear(); // only this reply: replies to requests sent back to back must not add up
            collectedGoods.addAll(goods.getResult());
            // Loader_Refrash receives the page number, this page's items, the displayed list and
            // the refresh layout. The adapter is then notified of whatever goodsList holds
            // afterwards.
            Loader_Refrash<MyGoodsBean.ResultBean> loader = new Loader_Refrash<>(page3, collectedGoods,
                    goodsList, refreshLayout, activity);
            loader.getGood_list_noData();
            adapter.notifyDataSetChanged();
        } else {
            // A non-OK reply is handled the same way as a network error.
            if (page3 > 1) {
                refreshLayout.finishLoadMore(false);
                page3--;
            } else {
                refreshLayout.finishRefresh(false);
            }
        }
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Besides navigating, the tap attaches a delete listener for the tapped position
                // to this row's delete view.
                TextView tv_delete_collect = (TextView) view.findViewById(R.id.tv_delete_collect);
                String goodsId = goodsList.get(i).getGoods_id();
                // The network check picks the detail screen or the no-network screen; the goods id
                // is sent under both extras.
                if (MyCollectActivity.checkNetWork(activity)) {
                    Intent intent = new Intent(activity, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("is_activity", goodsId);
                    activity.startActivity(intent);
                } else {
                    Intent a = new Intent(activity, NoNetWorkActivity.class);
                    a.putExtra("title", "网络异常");
                    startActivity(a);
                }
                tv_delete_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCollect(i);
                    }
                });
            }
        });
    }

    /**
     * Sends the collect_id of the row at i. On an OK reply, that same goods row is removed if still listed.
     */
    private void cancelCollect(final int i) {
        Map<String, String> m = new HashMap<>();
        String token = SPUtils_Guide.getKey(activity, "welcomeGuide", "token");
        String user_id = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id");
        m.put("app_token", token);
        m.put("uid", user_id);
        // The bean is captured now because positions can shift while the request is pending.
        // Example: if row 1 is removed while a delete of row 4 is in flight, indexOf returns 3, so
        // the right row goes.
        final MyGoodsBean.ResultBean item = goodsList.get(i);
        m.put("collect_id", item.getCollect_id());
        ServiceBuilder.getMyItemServices().deleteGoodsCollect(RequestParamUtil.buildParamsHasSign(m))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String value) {
                // 接口请求成功的回调
                handleCancelResponse(value, goodsList.indexOf(item));
            }
        });
    }

    /**
     * A non-OK reply changes nothing and shows no message.
     */
    private void handleCancelResponse(String res, int index) {
        ResponseBean resp = new ResponseBean(getContext(), res);
        if (resp.isResponseOk()) {
            ToastUtils.show(activity, "已取消收藏", 3000);
            if (index >= 0) {
                goodsList.remove(index);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initList() {
        listView = (ListView) activity.findViewById(R.id.expandableListView);
        refreshLayout = (SmartRefreshLayout) activity.findViewById(R.id.refreshLayout);
        // Registers this fragment as the ISmartPreload for the refresh layout and list before the
        // first load starts.
        PreloadHelper.bindPreloader(this, refreshLayout, listView, null);
        loadGoods();
    }

    private void createAdapter() {
        // The adapter wraps goodsList, so changes to that list appear after notifyDataSetChanged.
        adapter = new XAdapter<MyGoodsBean.ResultBean>(goodsList, activity, R
                .layout.fragment_my_collect_goods_item) {
            @Override
            public void setValues(ViewHolder holder, final MyGoodsBean.ResultBean myGoods, final int position) {
                bindGoods(holder, myGoods, position);
            }

            public void bindGoods(ViewHolder holder, final MyGoodsBean.ResultBean myGoods, final int position) {
                super.setValues(holder, myGoods, position);
                holder.setText(R.id.tv_shop_collect, myGoods.getGoods_collect_times());
                holder.setText(R.id.tv_shop_name, myGoods.getGoods_name());
                holder.setText(R.id.tv_good_price, myGoods.getShop_price());
                // The image path is appended to a fixed host prefix.
                holder.setImg(R.id.img_shop, "http://www.mall.example/" + myGoods.getOriginal_img());
                holder.getView(R.id.tv_delete_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelCollect(position);
                        // This redraw runs right after the request is sent, before any reply, so
                        // the row stays until handleCancelResponse removes it.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public int getDataSize() {
        // Counts all displayed rows, not just the last page.
        return goodsList.size();
    }

    @Override
    public void refreshData(Map<String, String> data) {
        collectedGoods.clear();
        // A refresh always restarts from page 1.
        page3 = 1;
        Log.e("page", "----page_loadeer");
        loadGoods();
    }

    @Override
    public void loadMoreData() {
        collectedGoods.clear();
        // Incremented before the request; the failure paths in loadGoods and handleGoodsResponse
        // decrement it again.
        page3++;
        Log.e("okc", page3 + "----->>>>");
        loadGoods();
    }
}
