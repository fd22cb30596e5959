/*
 * Shows a dropdown under a text view that lists five fixed price strings; picking one writes it
 * into that text view and closes the popup. The constructor shows the popup at once, sized to the
 * target's current width and to two thirds of the screen width in height. PriceAdapter connects
 * the generic base adapter to the string list by casting each item and binding it into one text
 * view.
 */
package com.dalrerio.app.user.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.base.MyBaseAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceSelectPopup {
    public View contentView;
    public PopupWindow popupWindow;
    public ListView listView;
    public PriceAdapter adapter;

    @SuppressWarnings("deprecation")
    public PriceSelectPopup(Activity activity, final TextView targetView) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_price, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        // Final so that the click listener reads the same list the adapter shows, which keeps
        // click positions and displayed rows in step.
        final List<String> priceList = new ArrayList<String>();
        priceList.add("1500");
        priceList.add("2500");
        priceList.add("3500");
        priceList.add("4500");
        priceList.add("5000");

        adapter = new PriceAdapter(priceList, activity, R.layout.listview_item_price);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                targetView.setText(priceList.get(position));
                // popupWindow is only assigned further down, but this runs on a click, after
                // construction has set it.
                popupWindow.dismiss();
            }
        });

        // getWidth() is 0 until the target has been laid out, so this needs a measured target
        // view. Height example: a 1080 px wide screen gives 2*1080/3 = 720 px.
        popupWindow = new PopupWindow(contentView, targetView.getWidth(), 2 * ScreenUtils.getScreenWidth(activity) / 3);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.showAsDropDown(targetView);
    }


    private class PriceAdapter extends MyBaseAdapter {
        public PriceAdapter(List<String> list, Activity activity, int layoutId) {
            super(list, activity, layoutId);
        }

        /**
         * 绑定单个子item的数据
         */
        public void bindItem(ViewHolder holder, String data, int position) {
            holder.setText(R.id.tv_item_child, data);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void setValues(ViewHolder h, Object o, int position) {
            // The base adapter hands each item over as Object; every item in this list is a price
            // string, so the cast holds.
            bindItem(h, (String) o, position);
        }
    }
}
