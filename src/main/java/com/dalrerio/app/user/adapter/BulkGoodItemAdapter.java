/*
 * Lists goods in a RecyclerView and lets the user add a good to the cart. onBindViewHolder picks
 * each row's behaviour from the good's is_presell value. With value 1, order_tv is hidden and the
 * rl_cart image becomes the click target. With any other value, order_tv is shown and becomes the
 * click target, and value 2 only opens a notice dialog instead of adding. Adding goes to
 * CartPresenter.addToCart when the good has no specs; otherwise it opens a GoodsSpecSelectorDialog
 * that carries ad_id as its remark.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.BuckGoodListBean;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.presenter.CartPresenter;
import com.dalrerio.app.user.view.GoodsSpecSelectorDialog;

import java.util.List;

public class BulkGoodItemAdapter extends RecyclerView.Adapter<BulkGoodItemAdapter.ViewHolder>{
    private Activity context;
    private List<BuckGoodListBean.ResultBean.DataBean> items;
    /**
     * Passed to every GoodsSpecSelectorDialog through setRemark.
     */
    String ad_id;
    /**
     * Shared by all rows. Each click overwrites it with the clicked row's cart image, which is
     * then passed to addToCart or to the dialog.
     */
    protected ImageView img_begin_cart;
    CartPresenter presenter;
    /**
     * Overwritten in every bind with the current row's flag. The branches below read the bean
     * directly.
     */
    private int is_preSell = 0;
    /**
     * Placed before a fixed suffix in the order_tv label, and inside the sold-out message, for
     * goods whose is_presell is 2.
     */
    String pre_sell_time = "";

    public BulkGoodItemAdapter(Activity context, String ad_id , CartPresenter presenter, List<BuckGoodListBean.ResultBean.DataBean> items) {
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
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_car_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BuckGoodListBean.ResultBean.DataBean goodsListBean = items.get(position);

        holder.tv_shop_name.setText(goodsListBean.getGoods_name());
        // The string concatenation makes the price a String, so the CharSequence overload of
        // setText is used whatever type getPrice returns.
        holder.tv_price.setText(goodsListBean.getPrice()+"");
        // goods_remark is parsed as HTML, so its markup appears as styled text rather than raw
        // tags.
        holder.tv_on_shop.setText(Html.fromHtml(goodsListBean.getGoods_remark()));

        // The image path is appended to a fixed base URL. Glide loads it asynchronously into
        // img_shop.
        String url = "http://www.mall.example/" + goodsListBean.getOriginal_img();
        Glide.with(context).load(url).into(holder.img_shop);

        // The unit is shown after a fixed per-unit price prefix.
        holder.tv_unit.setText("元/"+goodsListBean.getUnit());

        is_preSell = goodsListBean.getIs_presell();
        // Holders are recycled, so both branches set order_tv's visibility and the rl_cart
        // listener. This stops a row from keeping the state of the good it showed before.
        if (goodsListBean.getIs_presell() == 1 ){
            holder.order_tv.setVisibility(View.GONE);
            holder.rl_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_begin_cart = (ImageView) view;
                    // getSpec must not be null. An empty spec list adds one unit straight away
                    // with an empty spec string.
                    if(goodsListBean.getSpec().size() == 0){
                        presenter.addToCart(img_begin_cart, goodsListBean.getGoods_id(), 1, "");
                    }else{
                        // A good with specs opens a dialog instead. It gets the clicked image,
                        // ad_id as its remark, and the good's name, id, spec list, store count as
                        // text and sales sum. It is shown through the Activity's fragment manager.
                        GoodsSpecSelectorDialog dialog = new GoodsSpecSelectorDialog(img_begin_cart);
                        dialog.setRemark(ad_id);
                        dialog.setup(context, goodsListBean.getGoods_name(), "", goodsListBean.getGoods_id(), goodsListBean.getSpec(), null, 1, "" + goodsListBean.getStore_count(),goodsListBean.getSales_sum());
                        dialog.show(context.getFragmentManager(), "");
                    }
                }
            });

        }else{
            holder.order_tv.setVisibility(View.VISIBLE);
            // Removes any cart-image listener left on a recycled holder by a good with is_presell
            // 1.
            holder.rl_cart.setOnClickListener(null);
            if(goodsListBean.getIs_presell() == 2 ){
                // Value 2 gets the longer time label at size 10. Other values get the fixed label
                // at size 12. setTextSize(float) takes sp units.
                holder.order_tv.setText( pre_sell_time+"点后预订");
                holder.order_tv.setTextSize(10);
            }else{
                holder.order_tv.setText("立即预订");
                holder.order_tv.setTextSize(12); // sp
            }
            holder.order_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the clicked view is a TextView; the cart image is used as the animation source
                    img_begin_cart = holder.rl_cart;
                    // The same value is checked again at click time. A good with value 2 only
                    // shows a notice dialog, and nothing is added.
                    if(goodsListBean.getIs_presell() == 2 ){
                        new CommonDialog(context, R.style.dialog, "当前商品已售完，请等待"+pre_sell_time+"点后再预订！", new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // The listener dismisses the dialog only when confirm is true.
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").show();
                    }else {
                        // Same add-or-choose-spec path as the rl_cart branch above, with the row's
                        // cart image as the animation source.
                        if (goodsListBean.getSpec().size() == 0) {
                            presenter.addToCart(img_begin_cart, goodsListBean.getGoods_id(), 1, "");
                        } else {
                            GoodsSpecSelectorDialog dialog = new GoodsSpecSelectorDialog(img_begin_cart);
                            dialog.setRemark(ad_id);
                            dialog.setup(context, goodsListBean.getGoods_name(), "", goodsListBean.getGoods_id(), goodsListBean.getSpec(), null, 1, "" + goodsListBean.getStore_count(), goodsListBean.getSales_sum());
                            dialog.show(context.getFragmentManager(), "");
                        }
                    }
                }
            });

        }

    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_shop)
        ImageView img_shop;
        @BindView(R.id.rl_cart)
        ImageView rl_cart;
        @BindView(R.id.tv_shop_name)
        TextView tv_shop_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_on_shop)
        TextView tv_on_shop;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.order_tv)
        TextView order_tv;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields once per holder, using ids that must exist in
            // list_item_car_service.
            ButterKnife.bind(this, view);
        }
    }

}
