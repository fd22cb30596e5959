/*
 * Wraps four order service calls and builds the goods list adapter for the OrderDetailsPresenter
 * given at construction. Each load method posts a form map, runs the request on an io thread and
 * passes the raw String body on the main thread to one presenter callback. showGoods does not
 * touch the network. It hands a new XAdapter straight to its callback, and that adapter fills each
 * row from a goods bean and shows or hides the row's action button based on the order status
 * string.
 */
package com.dalrerio.app.user.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.beans.OrderListDetailsBean;
import com.dalrerio.app.user.presenter.OrderDetailsPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class OrderGoodsPresenter {
    OrderDetailsPresenter presenter;

    public OrderGoodsPresenter(OrderDetailsPresenter presenter) {

        this.presenter = presenter;

    }

    public void loadOrderList(Map<String, String> map) {
        // Calls payOnArrival and reports through onActionResponse. The next three methods pair
        // cancelOrder with onConfirmResponse, confirmOrder with onReceiptResponse, and
        // getOrderDetail with onDetailResponse, so method names here do not match the service
        // calls.
        ServiceBuilder.getOrderServices().payOnArrival(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onActionResponse(s);
                    }
                });
    }

    public void loadPaymentList(Map<String, String> map) {
        ServiceBuilder.getOrderServices().cancelOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onConfirmResponse(s);
                    }
                });
    }

    public void loadOrderDetail(Map<String, String> map) {

        ServiceBuilder.getOrderServices().confirmOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onReceiptResponse(s);
                    }
                });
    }

    public void loadRefundList(Map<String, String> map) {

        ServiceBuilder.getOrderServices().getOrderDetail(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onDetailResponse(s);
                    }
                });
    }

    /**
     * context must be an Activity, because it is cast before the adapter is built. status must be
     * non-null, because every row calls status.equals. The callback receives the adapter
     * synchronously, before showGoods returns.
     */
    public void showGoods(Context context, String status, ArrayList<OrderListDetailsBean.ResultBean.GoodsListBean> goodsList, RequestCallback<XAdapter<OrderListDetailsBean.ResultBean.GoodsListBean>> callback) {
        callback.onSuccess(new XAdapter(goodsList,
                (Activity) context, R.layout.order_details_goods_list) {
            @Override
            public void setValues(ViewHolder holder, Object item, int position) {
                // The base class passes rows in as Object. This cast relies on every element of
                // goodsList being a GoodsListBean, which the list's declared type gives.
                bindItem(holder, (OrderListDetailsBean.ResultBean.GoodsListBean) item, position);
            }

            public void bindItem(ViewHolder holder, final OrderListDetailsBean.ResultBean.GoodsListBean bean, int i) {
                // Runs XAdapter's own setValues before the row-specific bindings, so the settings
                // below are applied after whatever it does.
                super.setValues(holder, bean, i);

                ImageView view = holder.getView(R.id.img_good);
                ImageLoader.getInstance().displayImage(bean.getOriginal_img(), view);
                holder.setText(R.id.tv_good_name, bean.getGoods_name());
                holder.setText(R.id.tv_good_spc, bean.getSpec_key());
                holder.setText(R.id.tv_good_unit, "单位：" + bean.getSpec_key());
                holder.setText(R.id.tv_good_num, "数量：" + bean.getGoods_num());
                holder.setText(R.id.tv_good_actual_num, "实际数量：" + bean.getRel_num());
                holder.setText(R.id.tv_good_sum_price, "总额：" + bean.getCost_price());
                holder.setText(R.id.tv_good_actual_sum_price, "实际总额：" + bean.getRel_price());
                // status is fixed for the whole adapter, so every row gets the same button state.
                // For example, "3" makes every button visible with the 确认收货 text, "4" does the
                // same with 去评价, and any other value such as "1" hides it with GONE.
                if (status.equals("4")) {
                    holder.getView(R.id.tv_btn_commit).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_btn_commit, "去评价");
                } else if (status.equals("3")) {
                    holder.getView(R.id.tv_btn_commit).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_btn_commit, "确认收货");
                } else {
                    holder.getView(R.id.tv_btn_commit).setVisibility(View.GONE);
                }

            }
        });
    }
}
