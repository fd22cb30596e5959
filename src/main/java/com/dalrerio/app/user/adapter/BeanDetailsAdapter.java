/*
 * Displays a list of ResultBean records in a RecyclerView, one row per item. Each row shows a
 * formatted creation time, a number and a remark. The constructor stores the caller's list itself,
 * so a change to that list shows up only after the adapter is notified. Each row's views are
 * looked up once, when its holder is created, so binding a position only sets text.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.BeanDetailsBean;
import com.dalrerio.app.user.utils.CharFormatUtils;

import java.util.ArrayList;

public class BeanDetailsAdapter extends RecyclerView.Adapter<BeanDetailsAdapter.ViewHolder> {
    Context context;
    ArrayList<BeanDetailsBean.ResultBean> items ;

    public BeanDetailsAdapter(Context context, ArrayList<BeanDetailsBean.ResultBean> items ) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Precondition: the list given to the constructor must not be null, or this throws.
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the root's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.list_integral_details_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BeanDetailsBean.ResultBean type = items.get(position);

        // The raw create_time is turned into display text by
        // CharFormatUtils.time_to_DateTime_system before it is shown.
        holder.tv_date.setText(CharFormatUtils.time_to_DateTime_system(type.getCreate_time()));
        holder.tv_value.setText(type.getNumber());
        holder.tv_behavior.setText(type.getRemark());
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_behavior)
        TextView tv_behavior;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields from the row view. The annotation ids
            // must exist in list_integral_details_item.
            ButterKnife.bind(this, view);
        }
    }

}
