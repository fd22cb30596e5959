/*
 * Shows coupons offered for exchange, one row per coupon, each with an exchange button. The coupon
 * list comes from the presenter once, in the constructor, and every count and bind reads that same
 * reference. Tapping a row's button hands the coupon's id to the presenter's exchangeCoupon, and
 * the adapter itself changes nothing.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.CouponToExchangeBean;
import com.dalrerio.app.user.presenter.CouponExchangePresenter;

import java.util.List;

public class RecommendCouponItemAdapter extends RecyclerView.Adapter<RecommendCouponItemAdapter.ViewHolder> {
    private Activity context;
    private CouponExchangePresenter presenter;
    private List<CouponToExchangeBean.ResultBean> items;

    public RecommendCouponItemAdapter(Activity context,CouponExchangePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // The list is read only here. If the presenter later replaces its list object rather than
        // changing it, this adapter keeps showing the earlier one.
        this.items = presenter.getCoupons();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_item_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CouponToExchangeBean.ResultBean bean = items.get(position);
        holder.tv_coupon_value.setText(bean.getMoney());
        holder.tv_coupon_threshold.setText(String.format("满 %s 元可用", bean.getCondition()));
        holder.tv_coupon_type.setText(bean.getName());
        holder.tv_need_bean.setText(bean.getBean_num());
        holder.tv_coupon_desc.setText(bean.getRemarks());
        // Recommended coupons show no expiry, so the timeout view from the shared layout is hidden
        // on every bind.
        holder.tv_coupon_timeout.setVisibility(View.GONE);
        // The button is not a holder field, so it is found in the row on each bind. The listener
        // captures this row's bean, so it exchanges the coupon shown when the row was last bound.
        ButterKnife.findById(holder.itemView, R.id.tv_bean_to_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.exchangeCoupon(bean.getId());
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
        @BindView(R.id.tv_need_bean)
        TextView tv_need_bean;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
