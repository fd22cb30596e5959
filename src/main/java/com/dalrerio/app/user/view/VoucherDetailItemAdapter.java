/*
 * Feeds a ListView with voucher transactions, one row per ResultBean in the list passed to the
 * constructor. getView reuses recycled rows through a ViewHolder kept in each row's tag, then
 * fills in a formatted creation time, the remark and the amount. A minus sign anywhere in the
 * amount string marks an outgoing entry, shown with the money_out icon in black; any other amount
 * gets a leading plus, the money_in icon and red text.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.VoucherDetailItemBean;
import com.dalrerio.app.user.utils.CharFormatUtils;

import java.util.List;

public class VoucherDetailItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * The stored list is read on each call, so changes to it show once notifyDataSetChanged is
     * called.
     */
    private List<VoucherDetailItemBean.ResultBean> items;
    int itemLimit;

    public VoucherDetailItemAdapter(Context context, List<VoucherDetailItemBean.ResultBean> items){

        this.context = context;
        this.items = items;
        itemLimit=4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place rather than its entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if(convertView!=null){
            // A recycled row already carries the holder set in its tag when it was first inflated.
            holder=(ViewHolder)convertView.getTag();
        }
        else
        {
            // The parent supplies layout parameters, but the row is not attached here; the
            // ListView adds it itself.
            convertView= LayoutInflater.from(context).inflate(R.layout.voucher_detail_item,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        VoucherDetailItemBean.ResultBean item= items.get(position);


        holder.tv_create_time.setText(CharFormatUtils.time_to_DateTime_system(item.getCreate_time()));
        holder.tv_remark.setText(item.getRemark());

        String amount = item.getAmount();

        // indexOf finds "-" at any position, so "-12.00" counts as outgoing.
        if(amount.indexOf("-") > -1){
            holder.iv_type.setImageResource(R.mipmap.money_out);
            holder.tv_amount.setText(amount);
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }else {
            holder.iv_type.setImageResource(R.mipmap.money_in);
            // The plus sign is added only for display, e.g. "12.00" is shown as "+12.00".
            holder.tv_amount.setText("+" + amount);
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        return convertView;
    }

    static class ViewHolder{

        @BindView(R.id.tv_create_time)
        TextView tv_create_time;

        @BindView(R.id.tv_amount)
        TextView tv_amount;

        @BindView(R.id.iv_type)
        ImageView iv_type;

        @BindView(R.id.tv_remark)
        TextView tv_remark;

        public ViewHolder(View view){
            // Binds the holder's annotated fields to views inside this row.
            ButterKnife.bind(this, view);
        }
    }
}
