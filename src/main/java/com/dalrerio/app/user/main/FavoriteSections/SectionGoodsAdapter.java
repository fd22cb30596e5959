/*
 * Fills list rows with goods entries, each showing an image, the name, the shop price with its
 * unit and a struck-through market price. The market-price block is shown only when the flag
 * passed to the constructor is true. getView inflates a row only when no recycled view is offered,
 * caches its child views in a holder stored as the view tag, and rebinds every field from the
 * entry at the requested position on each call. Images load through Glide from a fixed host prefix
 * joined with the entry's image path.
 */
package com.dalrerio.app.user.main.FavoriteSections;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.List;

public class SectionGoodsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads the caller's list directly and getCount follows its current size.
     */
    private List<SectionGoodsBean.ResultBean> list = new ArrayList<SectionGoodsBean.ResultBean>();
    private Context context;
    /**
     * Chooses on every bind whether the market-price container is visible; it is fixed for the
     * adapter's lifetime.
     */
    boolean is_have_price =false;

    public SectionGoodsAdapter(Context context, List<SectionGoodsBean.ResultBean> objects, boolean is_have_price) {
        this.list = objects;
        this.context = context;
        this.is_have_price = is_have_price;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the entry, so callers that need the bean must
        // index into their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder viewHolder;
        if (convertView == null) {
            // 图片采用异步加载，可能导致重复加载，因此加载页时每个位置的convertView都应该添加一个holder
            viewHolder = new SortViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_favorit_item_layout, null);
            viewHolder.home_item_original_price = convertView.findViewById(R.id.home_item_original_price);
            viewHolder.ll_original_price = convertView.findViewById(R.id.ll_original_price);
            viewHolder.itemIcon = convertView.findViewById(R.id.home_item_icon);
            viewHolder.itemName = convertView.findViewById(R.id.home_item_name);
            viewHolder.itemPrice = convertView.findViewById(R.id.home_item_price);
            convertView.setTag(viewHolder);
        } else {
            // convertView会被重用
            viewHolder = (SortViewHolder) convertView.getTag();
        }
        SectionGoodsBean.ResultBean resultBean = list.get(position);
        viewHolder.itemName.setText(resultBean.getGoods_name());
        // The price text is built as currency string + shop price + "/" + unit; for a shop price
        // of "12.5" and a unit of "kg" the text ends in "12.5/kg".
        viewHolder.itemPrice.setText(context.getResources().getString(R.string.money_unit) + resultBean.getShop_price() + "/" + resultBean.getUnit());
        // Visibility is set in both branches because holders are reused, and a row hidden for one
        // entry must not keep that state for the next.
        if (!is_have_price) {
            viewHolder.ll_original_price.setVisibility(View.GONE);
            viewHolder.home_item_original_price.setText("￥" + resultBean.getMarket_price());
        } else {
            viewHolder.ll_original_price.setVisibility(View.VISIBLE);
            viewHolder.home_item_original_price.setText("￥" + resultBean.getMarket_price());
        }
        // OR-ing the strike-through flag into the existing flags leaves other paint flags intact,
        // and repeating it on a recycled row changes nothing.
        viewHolder.home_item_original_price.setPaintFlags(viewHolder.home_item_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Glide.with(context).load("http://www.shop.example/" + resultBean.getOriginal_img()).into(viewHolder.itemIcon);
        return convertView;
    }

    private class SortViewHolder {
        private TextView home_item_original_price;
        private LinearLayout ll_original_price;
        private ImageView itemIcon;
        private TextView itemName;
        private TextView itemPrice;
    }
}
