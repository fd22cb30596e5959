/*
 * Shows time slots as rows with a check box and keeps a single choice. The checked flags in items
 * are the state, and onBindViewHolder copies them into the boxes. A row click sets the flag of
 * that row alone and redraws all rows. getSelectTimeQuantum then reads the first checked slot and
 * puts the day set through setDay in front of it.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrerio.app.user.R;

import java.util.List;

/**
 * 送达时间段列表：单选，点击一行即选中它并取消其他行
 */
public class SelectTimeItemAdapter extends RecyclerView.Adapter<SelectTimeItemAdapter.ItemViewHolder> {

    private Context context;
    private List<TimeQuantumBean> items;
    /**
     * "今天" or "明天", put before the chosen slot.
     */
    private String day = "";

    public SelectTimeItemAdapter(Context context, List<TimeQuantumBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The checked slot with its day, e.g. "明天09:30 - 10:00", or null when no slot is checked.
     */
    public String getSelectTimeQuantum() {
        // Scans in list order and stops at the first checked slot.
        for (TimeQuantumBean item : items) {
            if (item.checked) {
                return day + item.name;
            }
        }
        return null;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_time_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        TimeQuantumBean item = items.get(position);
        holder.timeText.setText(item.name);
        holder.checkBox.setChecked(item.checked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than from the bound position, because rows can be
                // rebound. If the holder has no position, getAdapterPosition gives -1, no index
                // matches and every slot ends up unchecked.
                int clicked = holder.getAdapterPosition();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).checked = i == clicked;
                }
                // Redraws every row so the box that was checked before clears as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        CheckBox checkBox;

        ItemViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time_quantum);
            checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
            // The row handles the click, so the box only shows the state.
            checkBox.setClickable(false);
        }
    }

    /**
     * 一个时间段，如 "09:30 - 10:00"
     */
    public static class TimeQuantumBean {
        public String name;
        public boolean checked;

        public TimeQuantumBean(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }
    }
}
