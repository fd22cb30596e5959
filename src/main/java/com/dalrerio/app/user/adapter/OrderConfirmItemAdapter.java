/*
 * Shows the cart lines of an order being confirmed in a RecyclerView, one row per bean in the list
 * passed in. Each row displays the name, unit price and quantity as given, derives a line total
 * from them, and loads the product image with Glide. The list is kept by reference, so
 * getItemCount and binding see whatever that list holds when the RecyclerView asks.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.M_CartListBean;

import java.util.ArrayList;

public class OrderConfirmItemAdapter extends RecyclerView.Adapter<OrderConfirmItemAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<M_CartListBean.ResultBean.CartListBean> items;

    public OrderConfirmItemAdapter(Activity context, ArrayList<M_CartListBean.ResultBean.CartListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_confirm_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final M_CartListBean.ResultBean.CartListBean bean = items.get(position);
        holder.tv_goods_name.setText(bean.getGoods_name());
        holder.tv_goods_price.setText("单价: " + bean.getGoods_price());
        holder.tv_goods_num.setText("数量: " + bean.getGoods_num());
        try {
            // Price and quantity arrive as strings: "12.5" with "3" gives 37.5, shown as "总额:
            // 37.50". A null or non-numeric value throws from the parse, and the catch shows "-"
            // instead, so one bad row does not stop binding.
            float price = Float.valueOf(bean.getGoods_price());
            int num = Integer.valueOf(bean.getGoods_num());
            holder.tv_goods_money.setText(String.format("总额: %.2f", price * num));
        } catch (Exception e) {
            holder.tv_goods_money.setText("-");
        }
        // Image paths may be absolute or relative to the server root
        if (bean.getOriginal_img().contains("http://www.shop.example/")) {
            Glide.with(context).load(bean.getOriginal_img()).into(holder.iv_goods);
        } else {
            // The host prefix already ends in a slash, so a relative path like img/a.jpg is
            // appended as it stands. A stored path that begins with a slash would give a double
            // slash.
            Glide.with(context)
                    .load("http://www.shop.example/"+bean.getOriginal_img())
                    .into(holder.iv_goods);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_num)
        TextView tv_goods_num;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_goods_money)
        TextView tv_goods_money;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the five annotated fields through the matching _ViewBinding class. The holder
            // is created once per inflated row and reused across positions by onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
