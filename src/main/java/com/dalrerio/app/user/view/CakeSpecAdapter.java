/*
 * Backs a list or grid of cake spec items, one row per bean in the shared list. Each row is
 * inflated once, its views are cached in a CakeItemHolder stored as the view's tag, and the row is
 * rebound on every getView call. Selection lives on the beans themselves. selectItem flips the
 * chosen bean, clears the one picked before, remembers the position and asks the view to redraw.
 * getView then shows or hides the check overlay from each bean's flag.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.CakeBean;

import java.util.List;

public class CakeSpecAdapter extends BaseAdapter {
    List<CakeBean.ResultBean.SpecItemBean> items;
    Context context;
    /**
     * -1 means nothing has been chosen yet, so the first selectItem call has no earlier bean to
     * clear.
     */
    private int selectedPosition = -1;

    public CakeSpecAdapter(Context context, List<CakeBean.ResultBean.SpecItemBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CakeItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cake_list_item, null);
            holder = new CakeItemHolder();
            holder.cityText = (TextView) view.findViewById(R.id.tvCity);
            holder.selectLayout=(RelativeLayout)view.findViewById(R.id.rl_img_select);
            holder.codeText = (TextView) view.findViewById(R.id.tvCode);
            holder.itemImage=(ImageView)view.findViewById(R.id.ItemImage);
            // The tag carries the holder so that recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (CakeItemHolder) view.getTag();
        }
        if(items.get(i).isSelected())
        {
            items.get(i).setSelected(true);
            holder.selectLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            items.get(i).setSelected(false);
            holder.selectLayout.setVisibility(View.GONE);
        }
        String item= items.get(i).getItem();
        holder.cityText.setText(item);
        holder.codeText.setText(items.get(i).getItem_id());
        // The bean's image path is appended to a fixed host prefix and loaded asynchronously by
        // Glide into the row's image view.
        com.bumptech.glide.Glide.with(context).load("http://www.mall.example/"+items.get(i).getSrc()).into(holder.itemImage);
        return view;
    }
    public void selectItem(int position) {
        CakeBean.ResultBean.SpecItemBean bean = items.get(position);
        if (selectedPosition >= 0 && selectedPosition != position) {
            items.get(selectedPosition).setSelected(false);
        }
        // Choosing the same position twice toggles it off. Example: select 2 (2 on), select 5 (2
        // cleared, 5 on), select 5 again (5 off, selectedPosition stays 5).
        bean.setSelected(!bean.isSelected());
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class CakeItemHolder {
        TextView cityText;
        TextView codeText;
        RelativeLayout selectLayout;
        ImageView itemImage;

    }
}
