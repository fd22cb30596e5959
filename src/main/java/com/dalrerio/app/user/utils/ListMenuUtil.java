/*
 * Shows a full-width PopupWindow holding a ListView as a dropdown below an anchor view. Callers
 * supply the adapter and the item click listener, then call showAsDropDown and dismiss. The nested
 * ListMenuAdapter lists the entries of an InputRecordUtil and removes an entry when its delete
 * icon is tapped, refreshing the list at once.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/*******************************************************************************
 * Function Discription ：下拉列表菜单，列表内容由调用方的 Adapter 提供
 *******************************************************************************/
public class ListMenuUtil {

    private ListView listView;
    private View view;
    private PopupWindow popupWindow;

    /**
     * Works with the application context too: the popup takes its window from the anchor view.
     */
    public ListMenuUtil(Context context) {
        // Inflating with a null parent drops the root's layout params, so the popup's own
        // MATCH_PARENT width and WRAP_CONTENT height decide its size.
        view = LayoutInflater.from(context).inflate(R.layout.tpl_act_ics_menu, null);
        listView = (ListView) view.findViewById(R.id.lv);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup close on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void showAsDropDown(View anchor) {
        // Focusable lets the list take key events and lets the back key close the popup; with
        // outside touches allowed, a tap outside dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Zero offsets put the popup's top-left at the anchor's bottom-left; if the popup is
        // already showing, PopupWindow ignores the call.
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 输入记录列表：每行一条记录，行尾的删除按钮把它从记录里去掉
     */
    public static class ListMenuAdapter extends BaseAdapter {
        private Activity activity;
        private InputRecordUtil inputRecord;
        private int layoutId;

        public ListMenuAdapter(Activity activity, InputRecordUtil inputRecord, int layoutId) {
            this.activity = activity;
            this.inputRecord = inputRecord;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            // Count and rows read inputRecord.getItems() on every call, so the list reflects the
            // record's current contents after each refresh.
            return inputRecord.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return inputRecord.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it shifts when an earlier item is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text and the delete listener are bound again every time to
            // stop a reused row from keeping an old position.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv)).setText(inputRecord.getItems().get(position));
            convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when the row was bound; notifyDataSetChanged rebinds
                    // the visible rows so later rows pick up their shifted positions.
                    inputRecord.removeItem(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
