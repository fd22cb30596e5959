/*
 * Lists discount shops as RecyclerView rows, each with a name, a start price, a shop price,
 * features, a distance and a picture. A tap opens that shop's discount page in MyWebViewActivity.
 * onBindViewHolder reads the public datas list by position, and goto_web_details reads the same
 * list to build the page URL.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.NewDiscountGoodsBean;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.util.ArrayList;

public class MyDiscountAdapter extends RecyclerView.Adapter<MyDiscountAdapter.MyViewHolder> {
    /**
     * Public and read on every bind and click, so callers that change it must notify the adapter
     * for rows to match.
     */
    public ArrayList<NewDiscountGoodsBean.ResultBean.DataBean> datas = null;
    Context mContext;

    public MyDiscountAdapter(ArrayList<NewDiscountGoodsBean.ResultBean.DataBean> list, Context context) {
        datas = list;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_discount_goods_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_shop_name.setText(datas.get(position).getSuppliers_name());
        holder.tv_start_price.setText(datas.get(position).getStart_price());
        holder.tv_price_details.setText("门市价：￥" + datas.get(position).getPrice());
        // A null characteristic clears the text. Otherwise a recycled row would keep the previous
        // shop's features.
        if (datas.get(position).getCharacteristic() != null) {
            holder.tv_details.setText(datas.get(position).getCharacteristic());
        } else {
            holder.tv_details.setText("");
        }

        // Joining with "" turns a null distance into the string "null". That is why "null" is
        // tested next to the empty string, and both show "--".
        String juli = "" + datas.get(position).getJuli();
        if (juli.equals("null") || juli.equals("")) {
            holder.tv_delete_collect.setText("--");
        } else {
            // The distance goes through CharFormatUtils.translate and gets a "km" suffix.
            juli = CharFormatUtils.translate(juli) + "km";
            holder.tv_delete_collect.setText(juli);
        }

        String img = datas.get(position).getPic();
        // A null or empty picture path shows the bundled placeholder image. Otherwise the path is
        // loaded by Glide after a fixed host prefix.
        if (img != null && !img.equals("")) {
            Glide.with(mContext).load("http://www.shop.example/" + img).into(holder.img_shop);
        } else {
            holder.img_shop.setImageResource(R.mipmap.d_u_16);
        }
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                goto_web_details(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_layout;
        ImageView img_shop;
        TextView tv_shop_name;
        TextView tv_price_details;
        TextView tv_start_price;
        TextView tv_details;
        TextView tv_delete_collect;


        /**
         * Finds the views by id directly. Each lookup returns null if the id is absent, and the
         * cast then passes the null through.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_start_price = (TextView) itemView.findViewById(R.id.tv_start_price);
            tv_details = (TextView) itemView.findViewById(R.id.tv_details);
            tv_delete_collect = (TextView) itemView.findViewById(R.id.tv_delete_collect);
            item_layout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            img_shop = (ImageView) itemView.findViewById(R.id.img_shop);
            tv_price_details = (TextView) itemView.findViewById(R.id.tv_price_details);
        }
    }

    /**
     * Puts the page URL, ending in the shop's suppliers_id, into a Bundle under "url" and starts
     * the web view screen with it. Index i must be within datas.
     */
    public void goto_web_details(int i) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.shop.example/" + "index.php/Appview1/Order/discountDetail/suppliers_id/" + datas.get(i).getSuppliers_id());
        Intent intent = new Intent(mContext, MyWebViewActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
