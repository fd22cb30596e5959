/*
 * Shows a list of strings as a drop-down popup under an anchor view. Callers fill itemList with
 * the add, clear or set methods and attach a click listener, then call showAsDropDown. That call
 * turns the items into maps through getData, binds them to a new SimpleAdapter and shows the
 * popup. The id list is filled and read beside it, but it never reaches the display.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * Function Discription ：下拉选择列表控件
 *******************************************************************************/
public class DropDownListWindow {

    private Context context;
    private List<String> itemList;
    /**
     * This list is only reachable through addItemid, clearItemId and its getter and setter;
     * nothing here pairs it with itemList.
     */
    private List<String> itemidList;
    private ListView listView;
    private View view;
    private PopupWindow popupWindow;

    public DropDownListWindow(Context context) {
        this.context = context;
        itemList = new ArrayList<String>();
        itemidList = new ArrayList<String>();
        view = LayoutInflater.from(context).inflate(R.layout.tpl_act_ics_menu, null);
        listView = (ListView) view.findViewById(R.id.lv);
        // The popup is full width and as tall as its list. The empty background drawable lets the
        // outside-touch setting applied when showing dismiss the popup.
        popupWindow =  new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * The listener goes on the ListView inside the popup, so clicked positions follow the order of
     * itemList.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void addItems(String[] items) {
        for (String s : items)
            itemList.add(s);
    }

    public void addItem(String item) {
        itemList.add(item);
    }

    public void addItemid(String itemid) {
        itemidList.add(itemid);
    }

    public void clearItem(){
        itemList.clear();
    }

    public void clearItemId(){
        itemidList.clear();
    }

    /**
     * The adapter is rebuilt from the current items on each call, so items added while the popup
     * is open only show on the next call. This overload casts the context to Activity, so it needs
     * one.
     */
    public void showAsDropDown(View parent,int scrollY) {
        String[] from = {"name"};
        int[] to = {R.id.tv};
        SimpleAdapter listAdapter = new SimpleAdapter((Activity)context, getData(), R.layout.tpl_act_ics_menu_item, from, to);
        listView.setAdapter(listAdapter);
        popupWindow.showAsDropDown(parent, 0 , 0);
        // Focus and outside touch are set after showing, so update() is needed to apply them to
        // the visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showAsDropDown(View parent) {
        String[] from = {"name"};
        int[] to = {R.id.tv};
        SimpleAdapter listAdapter = new SimpleAdapter(context, getData(), R.layout.tpl_act_ics_menu_item, from, to);
        listView.setAdapter(listAdapter);
        popupWindow.showAsDropDown(parent, 0 , 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * Wraps each item in a map under "name", the key that from/to binds to R.id.tv. For example,
     * ["A","B"] gives [{name=A},{name=B}]. An empty item list gives an empty popup.
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < itemList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", itemList.get(i));
            list.add(map);
        }
        return list;
    }

    /**
     * Returns the live list. setItemList stores the caller's list itself, so later changes on
     * either side are shared.
     */
    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public List<String> getItemidList() {
        return itemidList;
    }

    public void setItemidList(List<String> itemidList) {
        this.itemidList = itemidList;
    }

}
