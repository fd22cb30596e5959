/*
 * A RecyclerView adapter that shows a list of orders from a PreorderPresenter, one
 * persion_re_order_item row per order. The list is fetched from the presenter once, in the
 * constructor, and both getItemCount and bindItem read it. onCreateViewHolder and onBindViewHolder
 * hand off to newViewHolder and bindItem, and MyViewHolder binds its views with ButterKnife.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.ReOrderBean;
import com.dalrerio.app.user.presenter.PreorderPresenter;

import java.util.List;

public class GoodsChangeAdapter extends RecyclerView.Adapter {
    Context context;
    private PreorderPresenter source;
    /**
     * Rows are indexed by position in this list, so its size is the item count.
     */
    private List<ReOrderBean.ResultBean> orders;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because onCreateViewHolder only ever returns MyViewHolder instances.
        bindItem((MyViewHolder) viewHolder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is passed along, but newViewHolder always inflates the same layout with
        // it.
        return newViewHolder(viewGroup, i);
    }



    public GoodsChangeAdapter(Context context,PreorderPresenter source) {
        this.context = context;
        this.source=source;
        // The presenter must already have its orders when the adapter is built, because they are
        // not fetched again.
        this.orders=source.getOrders();
    }



    public MyViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        //实例化你item使用的布局
        View hd = LayoutInflater.from(context).inflate(R.layout.persion_re_order_item, viewGroup, false);
        MyViewHolder myHolder = new MyViewHolder(hd);
        return myHolder;
    }

    /**
     * Only six views are filled here; the rest keep what the layout or a recycled row last set in
     * them.
     */
    public void bindItem(MyViewHolder holder, int i) {
        //绑定数据到你item中的View   i是指同位置
        ReOrderBean.ResultBean resultBean=orders.get(i);
        // The order number goes into the view named for the service name.
        holder.tv_service_name.setText(resultBean.getOrder_sn());
        // The image path from the order is appended to a fixed base address, and Glide loads the
        // result into the image view.
        Glide.with(context).load("http://www.shop.example/" + resultBean.getImage()).into(holder.img_service);
        holder.tv_service_type.setText(resultBean.getService_name());
        holder.tv_address.setText(resultBean.getAddress());
        // The name and the phone number are joined by two spaces after the label.
        holder.tv_user.setText("服务对象: "+resultBean.getUsername()+"  "+resultBean.getPhone());

        holder.tv_servicer.setText("服务员: "+resultBean.getService_user()+"  "+resultBean.getService_phone());

    }

    @Override
    public int getItemCount() {
        //返回数据的总长度
        return orders.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_service) ImageView img_service;
        @BindView(R.id.tv_service_name) TextView tv_service_name;
        @BindView(R.id.tv_status) TextView tv_status;
        @BindView(R.id.tv_service_type) TextView tv_service_type;
        @BindView(R.id.tv_address) TextView tv_address;
        @BindView(R.id.tv_user) TextView tv_user;
        @BindView(R.id.tv_servicer) TextView tv_servicer;
        @BindView(R.id.tv_service) TextView tv_service;
        @BindView(R.id.tv_fit) TextView tv_fit;
        @BindView(R.id.tv_sum)  TextView tv_sum;
        @BindView(R.id.btn_cancel)  Button  btn_cancel;
        @BindView(R.id.btn_pay)   Button  btn_pay;
        @BindView(R.id.re_order_item)   LinearLayout re_order_item;
        @BindView(R.id.ll_money)   LinearLayout ll_money;
        @BindView(R.id.rl_servicer)   RelativeLayout rl_servicer;

        public MyViewHolder(View view) {
            super(view);
            // ButterKnife assigns the annotated fields through the matching _ViewBinding class, so
            // the fields are usable once this constructor returns.
            ButterKnife.bind(this, view);
        }

    }




}
