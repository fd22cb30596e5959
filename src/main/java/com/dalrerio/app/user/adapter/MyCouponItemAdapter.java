/*
 * Shows a user's coupons as RecyclerView rows. Each row gets an amount, a threshold, a name, a
 * description, an expiry date and the days left. One coupon_type set on the adapter applies to
 * every row. Type 1 shows the coupons as usable with a go-to-use button, and any other value greys
 * them out and shows a status image. Tapping the button returns the user to MainActivity.
 */
package com.dalrerio.app.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.MyCouponBean;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.utils.TimeUtil;

import java.util.List;

public class MyCouponItemAdapter extends RecyclerView.Adapter<MyCouponItemAdapter.ViewHolder> {
    List<MyCouponBean.ResultBean> items;
    Activity context;
    /**
     * Applies to all rows together, not per coupon.
     */
    int coupon_type = 1;    //1 可用   2 非可用

    public MyCouponItemAdapter(Activity context, List<MyCouponBean.ResultBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rows already on screen keep their old look until they are bound again, since no notify call
     * is made here.
     */
    public void setCoupon_type(int type) {
        this.coupon_type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_item_center, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyCouponBean.ResultBean couponRootBean = items.get(position);
        holder.tv_coupon_value.setText(couponRootBean.getMoney());//钱
        // A condition of "100" is shown as "满 100 元可用".
        holder.tv_coupon_threshold.setText(String.format("满 %s 元可用", couponRootBean.getCondition()));
        holder.tv_coupon_type.setText(couponRootBean.getName()); //名字
        holder.tv_coupon_desc.setText(couponRootBean.getRemarks());    //描述
        holder.tv_coupon_timeout.setText(TimeUtil.strToDate(couponRootBean.getUse_end_time()) + " 到期");   //有效时间
        // use_end_time is parsed as whole seconds since the epoch, and a non-numeric value throws
        // NumberFormatException. Integer division truncates toward zero. An end 190000 s away
        // gives 2 days, an end 80000 s away gives 0, and an end 90000 s in the past gives -1.
        long leftDay = (Long.valueOf(couponRootBean.getUse_end_time()) - System.currentTimeMillis() / 1000) / (3600 * 24);
        holder.tv_coupon_rest_day.setText(String.format("剩%d天", leftDay));

        // Runs on every bind, so recycled rows always take the current coupon_type look.
        setCouponStatus(holder, coupon_type);

        View btn_touse = ButterKnife.findById(holder.itemView, R.id.ll_touse);
        btn_touse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("fromOtherUI", "1");
                // CLEAR_TOP makes an existing MainActivity on the back stack come forward and
                // finishes the screens above it. The "fromOtherUI" extra goes with it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Sets the coupon's button and status image visibility and its text colors. Both branches set
     * every property, so a recycled row never keeps a look from its previous coupon.
     */
    private void setCouponStatus(ViewHolder holder, int coupon_type) {
        int value_color_id = R.color.gray;
        int coupon_type_color_id = R.color.black;

        // Type 1 shows the go-to-use button with a blue amount and a black name. Any other type
        // hides the button, shows the status image and greys both texts.
        if (coupon_type == 1) {
            holder.ll_touse.setVisibility(View.VISIBLE);
            holder.iv_coupon_status.setVisibility(View.GONE);
            value_color_id = R.color.blue;
            coupon_type_color_id = R.color.black;
        } else {
            holder.ll_touse.setVisibility(View.GONE);
            holder.iv_coupon_status.setVisibility(View.VISIBLE);
            value_color_id = R.color.gray;
            coupon_type_color_id = R.color.gray;
        }
        holder.tv_coupon_value.setTextColor(context.getResources().getColor(value_color_id));
        holder.tv_coupon_type.setTextColor(context.getResources().getColor(coupon_type_color_id));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coupon_value)
        TextView tv_coupon_value;
        @BindView(R.id.tv_coupon_type)
        TextView tv_coupon_type;
        @BindView(R.id.tv_coupon_desc)
        TextView tv_coupon_desc;
        @BindView(R.id.tv_coupon_rest_day)
        TextView tv_coupon_rest_day;
        @BindView(R.id.tv_coupon_timeout)
        TextView tv_coupon_timeout;
        @BindView(R.id.tv_coupon_threshold)
        TextView tv_coupon_threshold;
        @BindView(R.id.ll_touse)
        LinearLayout ll_touse;
        @BindView(R.id.iv_coupon_status)
        ImageView iv_coupon_status;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
