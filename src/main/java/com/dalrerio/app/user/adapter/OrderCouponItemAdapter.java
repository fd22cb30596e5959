/*
 * Lists the coupons that can be applied to an order and lets the user pick one by tapping its row.
 * Each bean carries its own selected flag, which drives the checkbox. A tap flips flags in the
 * shared list and redraws every row. Coupons whose is_use is not "1" show a message from the bean
 * beside them.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.OrderCouponBean;
import com.dalrerio.app.user.utils.TimeUtil;

import java.util.List;

public class OrderCouponItemAdapter extends RecyclerView.Adapter<OrderCouponItemAdapter.ViewHolder> {
    /**
     * Position of the coupon last chosen by a tap, or -1 before any tap. It is used to clear that
     * coupon's flag when another one is picked.
     */
    int lastSelected = -1;
    Activity context;
    String strDay = "";
    List<OrderCouponBean.ResultBean> items;

    public OrderCouponItemAdapter(Activity context, List<OrderCouponBean.ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OrderCouponBean.ResultBean bean = items.get(position);
        holder.tv_coupon_value.setText(bean.getMoney());
        holder.tv_coupon_threshold.setText(String.format("满 %s 元可用", bean.getCondition()));
        holder.tv_coupon_type.setText(bean.getName());
        holder.tv_coupon_desc.setText(bean.getRemarks());
        // The checkbox only mirrors bean state and is set on every bind, so a recycled row never
        // keeps a previous coupon's check.
        holder.cb_selected.setChecked(bean.getSelected());
        holder.tv_coupon_timeout.setText(TimeUtil.strToDate(bean.getUse_end_time()) + " 到期");
        // Only the exact string "1" hides the message row. Any other value, such as "0", shows the
        // row with the bean's msg text.
        if (bean.getIs_use().equals("1")) {
            holder.ll_nouse_msg.setVisibility(View.GONE);
        } else {
            holder.ll_nouse_msg.setVisibility(View.VISIBLE);
            holder.tv_nouse_msg.setText(bean.getMsg());
        }
        // Single selection: clear the previous choice and mark this one
        holder.itemView.findViewById(R.id.ll_coupon_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with coupon 2 chosen, tapping row 5 sets item 2 unselected and item 5
                // selected, then stores 5.
                if (lastSelected != -1) {
                    items.get(lastSelected).setSelected(false);
                }
                items.get(position).setSelected(true);
                lastSelected = position;
                // A full refresh is used because two rows change at once: the old choice and the
                // new one.
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coupon_value)
        TextView tv_coupon_value;
        @BindView(R.id.tv_coupon_type)
        TextView tv_coupon_type;
        @BindView(R.id.tv_coupon_desc)
        TextView tv_coupon_desc;
        @BindView(R.id.tv_coupon_timeout)
        TextView tv_coupon_timeout;
        @BindView(R.id.tv_coupon_threshold)
        TextView tv_coupon_threshold;
        @BindView(R.id.cb_selected)
        CheckBox cb_selected;
        @BindView(R.id.ll_nouse_msg)
        LinearLayout ll_nouse_msg;
        @BindView(R.id.tv_nouse_msg)
        TextView tv_nouse_msg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
