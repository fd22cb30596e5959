/*
 * Colors a TextView by the service category text it already shows. The text is compared against
 * ten fixed category labels, and a match sets that category's rounded background and text color
 * from resources. The text must be set before the call. Text that matches no label exactly,
 * including extra spaces, leaves the view unchanged.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.widget.TextView;

import com.dalrerio.app.user.R;

public class FillColorUtils {

	/**
	 * 给不通类别的服务填充不同的颜色
	 * @param tv
	 */
	public static void fillColor(Context context,TextView tv){
		// The category is read from the view itself, and the context is only touched when a label
		// matches.
		String catName = tv.getText().toString();
		// These are separate ifs rather than else-ifs, but all labels differ, so at most one
		// branch applies.
		if (catName.equals("生活派送")) {
			tv.setBackgroundResource(R.drawable.service_life_sends_corners);
			tv.setTextColor(context.getResources().getColor(R.color.life_sends));
		}
		if (catName.equals("交费服务")) {
			tv.setBackgroundResource(R.drawable.service_fee_corners);
			tv.setTextColor(context.getResources().getColor(R.color.service_fee));
		}
		if (catName.equals("旅行出行")) {
			tv.setBackgroundResource(R.drawable.service_travel_travel_corners);
			tv.setTextColor(context.getResources().getColor(R.color.travel_travel));
		}
		if (catName.equals("家政服务")) {
			tv.setBackgroundResource(R.drawable.service_domestic_corners);
			tv.setTextColor(context.getResources().getColor(R.color.domestic_service));
		}
		if (catName.equals("租赁服务")) {
			tv.setBackgroundResource(R.drawable.service_rdental_corners);
			tv.setTextColor(context.getResources().getColor(R.color.rdental_service));
		}
		if (catName.equals("汽车服务")) {
			tv.setBackgroundResource(R.drawable.service_cat_corners);
			tv.setTextColor(context.getResources().getColor(R.color.cat_service));
		}
		if (catName.equals("婚庆服务")) {
			tv.setBackgroundResource(R.drawable.service_wedding_corners);
			tv.setTextColor(context.getResources().getColor(R.color.wedding_service));
		}
		if (catName.equals("网络服务")) {
			tv.setBackgroundResource(R.drawable.service_net_corners);
			tv.setTextColor(context.getResources().getColor(R.color.net_service));
		}
		if (catName.equals("商务服务")) {
			tv.setBackgroundResource(R.drawable.service_business_corners);
			tv.setTextColor(context.getResources().getColor(R.color.business_service));
		}
		if (catName.equals("装修服务")) {
			tv.setBackgroundResource(R.drawable.service_decoration_corners);
			tv.setTextColor(context.getResources().getColor(R.color.decoration_sends));
		}

	}

}
