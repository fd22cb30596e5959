/*
 * Shows goods search results in a RecyclerView and opens a product's detail page when its row is
 * tapped. Each bind fills the name, unit and price text and loads the image from the shop host
 * with Glide. Before navigating, a tap asks SearchActivity.checkNetWork whether the network is
 * usable. If it is not, the tap opens the no-network screen instead.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.SearchActivity;
import com.dalrerio.app.user.main.beans.SearchGoodsItemBean;
import com.dalrerio.app.user.view.GoodsDetailActivity;
import com.dalrerio.app.user.view.NoNetWorkActivity;

import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.ViewHolder> {
    private Activity context;
    private List<SearchGoodsItemBean.ResultBean> items;

    public SearchItemAdapter(Activity context, List<SearchGoodsItemBean.ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_goods_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SearchGoodsItemBean.ResultBean bean = items.get(position);
        holder.tv_goods_name.setText(bean.getGoods_name());
        holder.tv_goods_unit.setText("单位: "+bean.getUnit());
        holder.tv_goods_price.setText("价格: " + bean.getShop_price());
        // Unlike the order-confirm rows, the image path is always prefixed with the host, so the
        // stored path must be relative, e.g. img/a.jpg.
        Glide.with(context).load("https://www.shop.example/" + bean.getOriginal_img())
                .into(holder.iv_goods);
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SearchActivity.checkNetWork(context)) {
                    // Starts the detail screen in a new task, passing the goods id under both the
                    // goods_id and is_activity keys.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id", bean.getGoods_id());
                    intent.putExtra("is_activity", bean.getGoods_id());
                    context.startActivity(intent);
                } else {
                    // Without network the user sees the no-network screen with a title extra, and
                    // the detail screen is not started.
                    Intent intent = new Intent(context, NoNetWorkActivity.class);
                    intent.putExtra("title", "网络异常");
                    context.startActivity(intent);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_unit)
        TextView tv_goods_unit;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.ll_layout)
        LinearLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the five annotated fields. The row container ll_layout carries the click
            // listener set in onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
