/*
 * Fills list rows from shop entries with the shared favorite row layout: an image, the supplier
 * name, and the starting price prefixed with the currency string. A row is inflated only when no
 * recycled view is offered, and its child views are cached in a holder set as the view tag. Every
 * getView call rebinds the text and starts a Glide load built from a fixed host prefix and the
 * entry's picture path.
 */
package com.dalrerio.app.user.main.FavoriteSections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.List;

public class SectionShopsAdapter extends BaseAdapter {
    /**
     * Overwritten by the constructor, so the adapter works on the caller's list reference.
     */
    private List<SectionShopsBean.ResultBean> list = new ArrayList<SectionShopsBean.ResultBean>();
    private Context context;

    public SectionShopsAdapter(Context context, List<SectionShopsBean.ResultBean> objects) {
        this.list = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the shop entry.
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
            viewHolder.itemIcon = convertView.findViewById(R.id.home_item_icon);
            viewHolder.itemName = convertView.findViewById(R.id.home_item_name);
            viewHolder.itemPrice = convertView.findViewById(R.id.home_item_price);
            convertView.setTag(viewHolder);
        } else {
            // convertView会被重用
            viewHolder = (SortViewHolder) convertView.getTag();
        }
        SectionShopsBean.ResultBean resultBean = list.get(position);
        viewHolder.itemName.setText(resultBean.getSuppliers_name());
        // For a starting price of "20" the text becomes the currency string followed by "20", with
        // no unit suffix, unlike the goods rows.
        viewHolder.itemPrice.setText(context.getResources().getString(R.string.money_unit) + resultBean.getStart_price());
        // The image path from the entry is appended directly after the host prefix.
        Glide.with(context).load("http://www.shop.example/" + resultBean.getPic()).into(viewHolder.itemIcon);
        return convertView;
    }

    private class SortViewHolder {
        private ImageView itemIcon;
        private TextView itemName;
        private TextView itemPrice;
    }
}
