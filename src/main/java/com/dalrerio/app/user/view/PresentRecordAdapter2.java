/*
 * Renders records, each a map of string fields, into list rows showing time, amount, fee and a
 * status label. Rows reuse inflated views through a view holder kept in the view's tag, and status
 * codes 0 to 3 map to labels from Conts.
 */
package com.dalrerio.app.user.view;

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

public class PresentRecordAdapter2 extends BaseAdapter{

	private Context context;

	/**
	 * The initial list is replaced by the constructor argument, so the adapter shows the caller's
	 * own list.
	 */
	private ArrayList<HashMap<String,String>> records = new ArrayList<HashMap<String,String>>();
	public PresentRecordAdapter2 (Context context, ArrayList<HashMap<String,String>> records){
		this.records = records;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record map.
		return position;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("====debug=====>>", records + "");
		RecordViewHolder holder;
		// Inflates and caches the four text views only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.present_record_item, null);
			holder = new RecordViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.record_time);
			holder.money = (TextView)convertView.findViewById(R.id.record_money);
			holder.status = (TextView)convertView.findViewById(R.id.record_status);
			holder.serviceFee = (TextView)convertView.findViewById(R.id.record_service_fee);
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder)convertView.getTag();
		}

		// A missing create_time, amount or tax key makes toString throw; the catch shows a toast
		// and leaves the remaining fields unchanged, which on a recycled row means the previous
		// record's text.
		try {
			holder.time.setText(TimeUtil.strToDate(records.get(position).get("create_time").toString()));
			holder.money.setText(records.get(position).get("amount").toString());
			holder.serviceFee.setText(records.get(position).get("tax").toString());
		}catch (Exception e){
			Toast.makeText(context,"数据解析错误", Toast.LENGTH_SHORT).show();
		}

		// status is read outside the try, so that key must be present. Matching uses equals, and a
		// value outside 0 to 3, such as "4", leaves the label empty.
		String statusString = records.get(position).get("status").toString();
		String status = "";
		if(statusString == "0" || statusString.equals("0")){
			status = Conts.APPLYING_STATUS;
		}
		if(statusString == "1" || statusString.equals("1")){
			status = Conts.APPLYWHATI_STATUS;
		}if(statusString == "2" || statusString.equals("2")){
			status = Conts.APPLYREFULE_STATUS;
		}if(statusString == "3" || statusString.equals("3")){
			status = Conts.APPLYPAID_STATUS;
		}

		holder.status.setText(status);
		return convertView;
	}

	private class RecordViewHolder{
		public TextView time;
		public TextView money;
		public TextView status;
		public TextView serviceFee;
	}
}
