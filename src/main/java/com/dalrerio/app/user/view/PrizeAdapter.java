/*
 * Shows winner announcements, one per row, built from each entry's mobile and prize name in a
 * layout chosen by the caller. Positions map to entries by modulo, so with two or more entries a
 * scrolling list cycles through them without end.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.PrizeWinningBean;

import java.util.List;

public class PrizeAdapter extends BaseAdapter{



    List<PrizeWinningBean.ResultBean> prizes;
    Context context;
    int layoutResId;
    public PrizeAdapter(List<PrizeWinningBean.ResultBean> prizes, Activity context, int layoutResId) {
        this.prizes = prizes;
        this.context = context;
        this.layoutResId = layoutResId;

    }

    // with two or more prizes the list repeats endlessly
    @Override
    public int getCount() {
        // With one entry the count is 1 and with none it is 0, so no row is requested and the
        // modulo below never divides by zero.
        return prizes.size() >= 2?Integer.MAX_VALUE:prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return getPrizeAt(position);
    }
    public PrizeWinningBean.ResultBean getPrizeAt(int position) {
        // With 3 prizes, position 7 maps to index 7 % 3 = 1.
        return prizes.get(position % prizes.size());
    }
    @Override
    public long getItemId(int position) {
        // The id is the index in the list, not the position, so repeated rows share ids.
        return position % prizes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeViewHolder holder;
        if (convertView == null) {
            holder = new PrizeViewHolder();
            // The layout passed in must contain a TextView with id tv_item.
            convertView =  LayoutInflater.from(context).inflate(layoutResId, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (PrizeViewHolder) convertView.getTag();
        }

        PrizeWinningBean.ResultBean prizeWinningBean = prizes.get(position % prizes.size());
        String name = prizeWinningBean.getPrize_name();
        holder.text.setText("恭喜用户 "+prizeWinningBean.getMobile()+" 获得 "+name);

        return convertView;
    }

    static class PrizeViewHolder {

        TextView text;
    }
}
