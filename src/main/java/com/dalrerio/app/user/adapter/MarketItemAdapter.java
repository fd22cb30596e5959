/*
 * Shows the goods of one market list as RecyclerView rows and turns row taps into presenter calls
 * or new screens. onCreateViewHolder inflates a row and the ViewHolder binds its views.
 * onBindViewHolder then fills the row from a GoodsBean.ResultBean and wires click handlers for the
 * row body, the cart icon and the booking label. The MarketItemActivity, CartPresenter, ad_id and
 * pre_sell_time given to the constructor are shared by every row. setPreSellTime can change the
 * presale hour later.
 */
package com.dalrerio.app.user.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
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
import com.dalrerio.app.user.beans.GoodsBean;
import com.dalrerio.app.user.beans.SpecBean;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.presenter.CartPresenter;
import com.dalrerio.app.user.view.GoodsDetailActivity;
import com.dalrerio.app.user.view.GoodsSpecSelectorDialog;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.MarketItemActivity;
import com.dalrerio.app.user.view.NoNetWorkActivity;

import java.util.List;

public class MarketItemAdapter extends RecyclerView.Adapter<MarketItemAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Backing list read by getItemCount and onBindViewHolder. It must not be null.
     */
    List<GoodsBean.ResultBean> items;
    private MarketItemActivity context;
    CartPresenter presenter;
    List<SpecBean> specs;
    /**
     * Presale hour text shared by all rows. It is built into the booking label and the sold-out
     * message.
     */
    String pre_sell_time = "";
    /**
     * Image view of the row clicked most recently. It is handed to addToCart or to the spec
     * selector dialog as that row's picture.
     */
    ImageView img_begin_cart = null;
    /**
     * Passed to each spec selector dialog through setRemark.
     */
    String ad_id;


    private OnItemClickListener mItemClickListener;

    public MarketItemAdapter(String ad_id, MarketItemActivity context, CartPresenter presenter, String pre_sell_time, List<GoodsBean.ResultBean> items) {
        this.context = context;
        this.ad_id = ad_id;
        this.items = items;
        this.pre_sell_time = pre_sell_time;
        this.presenter = presenter;
    }

    /**
     * Passes the clicked view's tag to the listener as a position. The tag must be an Integer: a
     * null tag fails on unboxing and any other type fails the cast. With no listener set, the
     * click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * The presale hour arrives after the list is built; the rows are bound again to show it.
     */
    public void setPreSellTime(String pre_sell_time) {
        this.pre_sell_time = pre_sell_time;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The item count follows the live list, so changes to items show only after a notify call.
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_car_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final GoodsBean.ResultBean goodsListBean = items.get(position);
        holder.tv_shop_name.setText(goodsListBean.getGoods_name());
        holder.tv_price.setText(goodsListBean.getShop_price());
        // is_hot must be non-null. "0" keeps the normal price look. Any other value paints the
        // price red and shows the market price struck through.
        if (goodsListBean.getIs_hot().equals("0")) {
            // Recycled holders may have been painted red by an earlier row, so the color saved in
            // the ViewHolder constructor is restored here.
            holder.tv_price.setTextColor(holder.defaultPriceColors);
            holder.tv_previous.setVisibility(View.GONE);
        } else {
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_previous.setVisibility(View.VISIBLE);
            holder.tv_previous.setText("市面价：" + goodsListBean.getMarket_price());
            // The strike-through flag is ORed into the existing paint flags, so other flags on the
            // text paint are kept.
            holder.tv_previous.getPaint().setFlags(holder.tv_previous.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The remark is parsed as HTML, so any markup in it is rendered instead of shown as raw
        // text.
        holder.tv_on_shop.setText(Html.fromHtml(goodsListBean.getGoods_remark()));

        // original_img is a path relative to a fixed host prefix.
        Glide.with(context).load("http://www.shop.example/" + goodsListBean.getOriginal_img()).into(holder.img_shop);

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock is checked through the presenter before the screen changes, whether or not
                // the network is up.
                presenter.checkGoodsStock(goodsListBean.getGoods_id());

                // Without a network the user gets a no-network screen with a title, instead of the
                // detail screen.
                if (MarketItemActivity.checkNetWork(context)) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The goods id is sent under both "is_activity" and "goods_id".
                    intent.putExtra("is_activity", goodsListBean.getGoods_id());
                    intent.putExtra("goods_id", goodsListBean.getGoods_id());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NoNetWorkActivity.class);
                    intent.putExtra("title", "网络异常");
                    context.startActivity(intent);
                }
            }
        });

        holder.tv_unit.setText("元/" + goodsListBean.getUnit());
        // is_presell 1 shows the cart icon and hides the booking label. Any other value does the
        // reverse.
        if (goodsListBean.getIs_presell() == 1) {
            holder.order_tv.setVisibility(View.GONE);
            holder.rl_cart.setVisibility(View.VISIBLE);
            holder.rl_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding to the cart from the icon requires a login. Otherwise the login
                    // screen opens and nothing is added.
                    if (!context.isLogined()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        presenter.checkGoodsStock(goodsListBean.getGoods_id());
                        img_begin_cart = holder.img_shop;
                        // Goods without specs are added directly, with quantity 1 and an empty
                        // spec string. Goods with specs open the selector dialog so the user can
                        // pick one first.
                        if (goodsListBean.getSpec().size() == 0) {
                            presenter.addToCart(img_begin_cart, goodsListBean.getGoods_id(), 1, "");
                        } else {
                            GoodsSpecSelectorDialog dialog = new GoodsSpecSelectorDialog(img_begin_cart);
                            dialog.setRemark(ad_id);
                            // The selector gets the name, goods id, spec list, a starting quantity
                            // of 1, the store count as a string and the sales sum.
                            dialog.setup(context, goodsListBean.getGoods_name(), "",
                                    goodsListBean.getGoods_id(), goodsListBean.getSpec(), null, 1, "" + goodsListBean.getStore_count(), goodsListBean.getSales_sum());
                            dialog.show(context.getFragmentManager(), "");
                        }
                    }
                }
            });
        } else {
            //立即预订
            holder.order_tv.setVisibility(View.VISIBLE);
            holder.rl_cart.setVisibility(View.GONE);
            // A recycled holder may still carry the cart listener from an earlier row, so it is
            // cleared here.
            holder.rl_cart.setOnClickListener(null);
            if (goodsListBean.getIs_presell() == 2) {
                // With pre_sell_time "10" the label reads "10点后预订". The smaller size of 10 sp is
                // used for this longer text, and the default label uses 12 sp.
                holder.order_tv.setText(pre_sell_time + "点后预订");
                holder.order_tv.setTextSize(10);
            } else {
                holder.order_tv.setText("立即预订");
                holder.order_tv.setTextSize(12);
            }
            holder.order_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_begin_cart = holder.img_shop;
                    // For is_presell 2 a click only shows a notice naming the presale hour.
                    // Confirming it dismisses the dialog, and nothing is added to the cart.
                    if (goodsListBean.getIs_presell() == 2) {
                        new CommonDialog(context, R.style.dialog,
                                "当前商品已售完，请等待" + pre_sell_time + "点后再预订！",
                                new CommonDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("提示").show();
                    } else {
                        // Any other value goes through the same add-or-select steps as the cart
                        // icon.
                        if (goodsListBean.getSpec().size() == 0) {
                            presenter.addToCart(img_begin_cart, goodsListBean.getGoods_id(), 1, "");
                        } else {
                            GoodsSpecSelectorDialog dialog = new GoodsSpecSelectorDialog(img_begin_cart);
                            dialog.setRemark(ad_id);
                            dialog.setup(context, goodsListBean.getGoods_name(), "",
                                    goodsListBean.getGoods_id(), goodsListBean.getSpec(), null, 1, "" + goodsListBean.getStore_count(), goodsListBean.getSales_sum());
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
        @BindView(R.id.tv_previous)
        TextView tv_previous;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_on_shop)
        TextView tv_on_shop;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.order_tv)
        TextView order_tv;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        /**
         * Holds the price color from the layout, saved before any bind changes it, so non-hot rows
         * can restore it.
         */
        ColorStateList defaultPriceColors;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // ButterKnife.bind runs first, because tv_price is null until it has filled the
            // fields.
            defaultPriceColors = tv_price.getTextColors();
        }

    }

}
