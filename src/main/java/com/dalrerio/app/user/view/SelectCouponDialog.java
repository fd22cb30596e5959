/*
 * Shows the coupons passed in the fragment arguments as a dialog list and reports the user's
 * choice through a CouponSelectListener. onCreateDialog reads the list, binds it to a ListView
 * through setupAdapter and wires a "no coupon" row. Picking a usable coupon or that row updates
 * the selected flags on the coupon objects, calls the listener and dismisses the dialog.
 * setListener must be called before the user taps anything, since both click paths call the
 * listener directly.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.beans.OrderCouponBean;
import com.dalrerio.app.user.utils.TimeUtil;

import java.util.List;

public class SelectCouponDialog extends DialogFragment {

    private CheckBox noUseCheckBox;
    XAdapter<OrderCouponBean.ResultBean> adapter;
    private ListView couponList;
    List<OrderCouponBean.ResultBean> coupons;
    CouponSelectListener listener;
    static final String TAG = "SelectCouponDialog";
    Context context;
    /**
     * Position of the coupon last picked in this dialog, or -1 when none; it lets the previous
     * selection flag be cleared before a new one is set.
     */
    int selectedIndex = -1;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_coupon, null);
        noUseCheckBox = (CheckBox)v.findViewById(R.id.cb_no_use);
        couponList = (ListView)v.findViewById(R.id.rv_coupons);

        Bundle args = getArguments();

        // The arguments must hold a serializable coupon list under "coupons"; this list is both
        // the adapter's data and what the click handlers change.
        coupons = (List<OrderCouponBean.ResultBean>) args.getSerializable("coupons");

        setupAdapter();

        v.findViewById(R.id.rl_no_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing "no coupon" clears every coupon's flag and reports "0" as both id and
                // value.
                for(OrderCouponBean.ResultBean c:coupons){
                    c.setSelected(false);
                }
                noUseCheckBox.setChecked(true);
                listener.onSelected("0", "0");
                SelectCouponDialog.this.dismiss();
            }
        });

        Dialog d = new AlertDialog.Builder(getActivity()).setView(v).create();

        // Tapping outside closes the dialog without calling the listener.
        d.setCanceledOnTouchOutside(true);

        return d;

    }

    public void setListener(CouponSelectListener listener){
        this.listener = listener;
    }

    public interface CouponSelectListener{
        public void onSelected(String no, String value);
    }


    private void setupAdapter(){
        // XAdapter is used raw, so setValues casts each item and hands it to bindView.
        adapter = new XAdapter(coupons, getActivity(), R.layout.coupon_item_order) {
            @Override
            public void setValues(ViewHolder holder, Object item, final int position) {
                bindView(holder, (OrderCouponBean.ResultBean) item, position);
            }

            public void bindView(ViewHolder holder, OrderCouponBean.ResultBean item, final int position){
                super.setValues(holder, item, position);

                // The coupon is looked up in the coupons field by position, and the click handler
                // below captures it.
                final OrderCouponBean.ResultBean coupon = coupons.get(position);

                holder.setText(R.id.tv_coupon_value, coupon.getMoney());
                holder.setText(R.id.tv_coupon_threshold, String.format("满 %s 元可用", coupon.getCondition()));
                holder.setText(R.id.tv_coupon_type, coupon.getName());
                holder.setText(R.id.tv_coupon_desc, coupon.getRemarks());

                CheckBox cb = (CheckBox) holder.getView(R.id.cb_selected);
                cb.setChecked(coupon.getSelected());

                holder.setText(R.id.tv_coupon_timeout, TimeUtil.strToDate(coupon.getUse_end_time()) + " 到期");

                // An is_use of "1" marks a usable coupon and hides the message row. Any other
                // value shows the row with the coupon's msg text.
                if(coupon.getIs_use().equals("1")){
                    holder.getView(R.id.ll_nouse_msg).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.ll_nouse_msg).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_nouse_msg, coupon.getMsg());
                }

                holder.getView(R.id.ll_coupon_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only usable coupons respond to taps. A tap on any other coupon does
                        // nothing and the dialog stays open.
                        if(coupon.getIs_use().equals("1")){
                            // Clearing the earlier choice first keeps at most one coupon picked
                            // here flagged as selected.
                            if(selectedIndex!=-1){
                                coupons.get(selectedIndex).setSelected(false);
                            }

                            coupons.get(position).setSelected(true);
                            noUseCheckBox.setChecked(false);
                            selectedIndex = position;
                            notifyDataSetChanged();
                            // The listener receives the chosen coupon's id and money, and then the
                            // dialog closes.
                            listener.onSelected(coupons.get(position).getId(), coupons.get(position).getMoney());
                            SelectCouponDialog.this.dismiss();
                        }
                    }
                });

            }
        };

        couponList.setAdapter(adapter);
    }
}
