/*
 * Feeds a GridView with one icon-and-title cell per MyGridViewItemBean. getView inflates a cell
 * only when none is recycled, and keeps its two views in a SortViewHolder stored as the cell's
 * tag. Later calls reuse them without looking them up again.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.beans.MyGridViewItemBean;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewItemAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list, so a null argument makes getCount and getView
     * fail.
     */
    private List<MyGridViewItemBean> list = new ArrayList<MyGridViewItemBean>();
    private Context context;

    public MyGridViewItemAdapter(Context context, List<MyGridViewItemBean> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder = null;
        // With no recycled cell, a new one is inflated and its views are looked up once.
        if (convertView == null) {
            holder = new SortViewHolder();
            // The cell is inflated with no parent, so the parent's layout params are not applied
            // to the root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.mygridview_item_layout, null);

            //图片
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);

            //标题
            holder.itemName = (TextView) convertView.findViewById(R.id.tv_item_title);

            // Storing the holder as the tag is what lets the recycle branch below find the views
            // again.
            convertView.setTag(holder);
        } else {
            // A recycled cell always carries the SortViewHolder set when it was first inflated.
            holder = (SortViewHolder) convertView.getTag();
        }

        MyGridViewItemBean bean = list.get(position);
        holder.itemName.setText(bean.title);//title值
        // bean.icon is used as a drawable resource id, and bean.title fills the text.
        holder.itemIcon.setImageDrawable(context.getResources().getDrawable(bean.icon));//Image值
        return convertView;
    }

    /**
     * 存放控件
     *
     */
    private class SortViewHolder {
        private ImageView itemIcon;
        private TextView itemName;

    }

}
