/*
 * Feeds a ListView with records held as string maps, one map per row, reading the create_time,
 * amount, tax and status keys. Rows reuse inflated views through a ChildHolder stored in the
 * view's tag. The time is formatted by TimeUtil.strToDate, and amount and tax are shown as given.
 * The status code is translated to a label from Conts.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.utils.Conts;
import com.dalrerio.app.user.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PresentRecordAdapter extends BaseAdapter {
    private Context context;

    /**
     * Replaced by the constructor's list, so the adapter counts and shows the caller's list
     * directly.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    //构造函数
    public PresentRecordAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int i) {
        // Rows have no stable ids, so the position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Log.e("====record=====>>",arrayList+"");
        ChildHolder holder;
        // A null convertView means there is no row to recycle. The code inflates one, looks up its
        // four text views once and keeps them in the tag, so later calls skip findViewById.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.present_record_item, null);
            holder = new ChildHolder();
            holder.tv_time = (TextView) view.findViewById(R.id.record_time);
            holder.tv_count = (TextView) view.findViewById(R.id.record_money);
            holder.tv_status = (TextView) view.findViewById(R.id.record_status);
            holder.record_service_fee = (TextView) view.findViewById(R.id.record_service_fee);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        // If a key is missing, toString throws and a toast is shown. Fields that could not be read
        // are left blank rather than showing text from a recycled view.
        try {
            holder.tv_time.setText("");
            holder.tv_count.setText("");
            holder.record_service_fee.setText("");
            holder.tv_time.setText(TimeUtil.strToDate(arrayList.get(position).get("create_time").toString()));
            holder.tv_count.setText(arrayList.get(position).get("amount").toString());
            holder.record_service_fee.setText(arrayList.get(position).get("tax").toString());
        } catch (Exception e) {
            Toast.makeText(context, "数据解析错误", Toast.LENGTH_SHORT).show();
        }
        String state = "";

        // Status codes "0" to "3" each map to one Conts label. Any other code leaves the status
        // text empty.
        String satus = arrayList.get(position).get("status").toString();
        if (satus == "0" || satus.equals("0")) {
            state = Conts.APPLYING_STATUS;
        }
        if (satus == "1" || satus.equals("1")) {
            state = Conts.APPLYWHATI_STATUS;
        }
        if (satus == "2" || satus.equals("2")) {
            state = Conts.APPLYREFULE_STATUS;
        }
        if (satus == "3" || satus.equals("3")) {
            state = Conts.APPLYPAID_STATUS;
        }
        holder.tv_status.setText(state);
        return view;
    }

    /**
     * Caches a row's four text views and is stored as that row view's tag.
     */
    private class ChildHolder {
        public TextView tv_time, tv_status, tv_count, record_service_fee;
    }
}
