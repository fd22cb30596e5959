/*
 * Fills rows of the layout given by layoutId with one IntegralDetailsBean.ResultBean each: date,
 * change and remark. getView inflates a row only when no recycled one is offered. It keeps the
 * row's three TextViews in a ViewHolder stored in the row's tag, so a recycled row skips the
 * lookups.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.IntegralDetailsBean;
import com.dalrerio.app.user.utils.CharFormatUtils;

import java.util.List;

/**
 * 积分明细列表：时间、积分变动和说明，与金豆明细共用 list_integral_details_item 布局
 */
public class IntegralDetailsAdapter extends BaseAdapter {

    private List<IntegralDetailsBean.ResultBean> items;
    private Context context;
    /**
     * Called when a row is clicked; may be null, and then rows do nothing.
     */
    private View.OnClickListener itemClickListener;
    private int layoutId;

    public IntegralDetailsAdapter(List<IntegralDetailsBean.ResultBean> items, Context context,
                                  View.OnClickListener itemClickListener, int layoutId) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes if items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the layout's root are not
            // applied.
            convertView = View.inflate(context, layoutId, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            holder.tv_behavior = (TextView) convertView.findViewById(R.id.tv_behavior);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralDetailsBean.ResultBean item = items.get(position);
        // create_time is in Unix seconds.
        holder.tv_date.setText(CharFormatUtils.time_to_DateTime_system(item.getCreate_time()));
        // The value is shown as given, with no sign or unit added.
        holder.tv_value.setText(item.getNumber());
        holder.tv_behavior.setText(item.getRemark());
        // Every row gets the same listener, so the clicked position is not passed to it. A
        // recycled row keeps the listener it got before.
        if (itemClickListener != null) {
            convertView.setOnClickListener(itemClickListener);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_date;
        TextView tv_value;
        TextView tv_behavior;
    }
}
