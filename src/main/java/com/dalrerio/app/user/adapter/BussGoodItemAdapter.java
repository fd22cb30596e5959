/*
 * Displays suppliers in a RecyclerView. Each row shows a name, a combined address, characteristic
 * text parsed as HTML, a picture loaded by Glide and a distance. The constructor keeps the
 * caller's list itself. onBindViewHolder reads one DataBean per position and writes it into the
 * views of a holder that may be recycled.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dalrerio.app.user.beans.BusinessListBean;
import com.dalrerio.app.user.presenter.CartPresenter;
import com.dalrerio.app.user.utils.CharFormatUtils;

import java.util.List;

/**
 * 商家列表
 */

public class BussGoodItemAdapter extends RecyclerView.Adapter<BussGoodItemAdapter.ViewHolder>{
    private Activity context;
    private List<BusinessListBean.ResultBean.DataBean> items;
    String ad_id;
    protected ImageView img_begin_cart;
    CartPresenter presenter;
    private int is_preSell = 0;
    String pre_sell_time = "";

    public BussGoodItemAdapter(Activity context, String ad_id , CartPresenter presenter,  List<BusinessListBean.ResultBean.DataBean> items) {
        this.context = context;
        this.ad_id = ad_id;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.send_meal_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BusinessListBean.ResultBean.DataBean goodsListBean = items.get(position);

        holder.tv_shop_name.setText(goodsListBean.getSuppliers_name());
        // Set visible on every bind, so a recycled row always shows this line.
        holder.ll_line3.setVisibility(View.VISIBLE);
        // The two address parts are joined with no separator and shown in tv_price.
        holder.tv_price.setText(goodsListBean.getAddr() + goodsListBean.getAddr_all());
        // The concatenation turns the characteristic into a String before it is parsed as HTML.
        holder.tv_shop_collect.setText(Html.fromHtml(""+goodsListBean.getCharacteristic()));
        String url = "http://www.mall.example/" + goodsListBean.getPic();
        Glide.with(context).load(url).into(holder.img_shop);
        // Concatenating a null distance yields the text "null", which the check below catches
        // together with an empty value. In both cases the row shows "--".
        String juli = ""+goodsListBean.getJuli();
        if(juli.equals("null") || juli.equals("")){
            holder.tv_delete_collect.setText("--");
        }else{
            // Any other value goes through CharFormatUtils.translate and gets a km suffix. For
            // example, a distance "1234" is shown as translate("1234") followed by km.
            holder.tv_delete_collect.setText(CharFormatUtils.translate(juli)+"km");
        }

    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_shop)
        ImageView img_shop;
        @BindView(R.id.tv_delete_collect)
        TextView tv_delete_collect;
        @BindView(R.id.tv_shop_name)
        TextView tv_shop_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_on_shop)
        TextView tv_on_shop;
        @BindView(R.id.tv_shop_collect)
        TextView tv_shop_collect;
        @BindView(R.id.ll_line3)
        LinearLayout ll_line3;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields once per holder, using ids that must exist in
            // send_meal_item_list.
            ButterKnife.bind(this, view);
        }
    }

}
