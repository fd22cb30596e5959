/*
 * Supplies cart rows to a list view through BaseAdapter. Each row shows the goods name, spec,
 * count, price, image and a selection checkbox. The checked listener and the count listener are
 * attached only when a row's holder is first built, so callers must set them before the first
 * getView. Every bind tags the checkbox and the increment, decrement and delete views with the row
 * position, so one shared listener can tell which item was acted on. Tapping the image opens
 * GoodsDetailActivity for that item.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.view.GoodsDetailActivity;

import java.util.List;

public class CartAdapter extends BaseAdapter {


    private Context context;
    private List<M_CartListBean.ResultBean.CartListBean> cartItems;

    /**
     * Shared by every row's checkbox. Calls made after rows exist do not reach those rows.
     */
    private CompoundButton.OnCheckedChangeListener itemCheckedListener;
    /**
     * One listener handles the increment, decrement and delete views of every row. It tells rows
     * apart by the view's Integer tag.
     */
    private View.OnClickListener onCountChangedListener;

    /**
     * Set to 1 by switchEditMode.
     */
    private int listMode;

    public CartAdapter(Context context, List<M_CartListBean.ResultBean.CartListBean> cartItems) {
        this.context = context;
        this.cartItems = cartItems;
    }

    public void setItemCheckedListener(CompoundButton.OnCheckedChangeListener itemCheckedListener) {
        this.itemCheckedListener = itemCheckedListener;
    }

    public void setOnCountChangedListener(View.OnClickListener onCountChangedListener) {
        this.onCountChangedListener = onCountChangedListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return cartItems != null ? cartItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return cartItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View pView = convertView;
        ViewHolder holder = null;
        if (pView == null) {
            pView = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
        }

        // The holder is cached in the row view's tag. A recycled view already carries one, so the
        // lookups and listener wiring below run once per row view.
        holder = (ViewHolder) pView.getTag();
        if (holder == null) {
            holder = new ViewHolder();

            holder.checkBox = (CheckBox) pView.findViewById(R.id.cart_item_checkbox);


            // The listener stays attached across rebinds. setChecked below therefore calls it
            // whenever a recycled box changes state, and by then the tag already holds the new
            // position.
            holder.checkBox.setOnCheckedChangeListener(itemCheckedListener);

            holder.btnDec = pView.findViewById(R.id.ivReduce);

            holder.rl_layout = (RelativeLayout) pView.findViewById(R.id.rl_layout);


            holder.btnDelete = pView.findViewById(R.id.tvDel);

            holder.btnInc = pView.findViewById(R.id.ivAdd);

            holder.textCount = (TextView) pView.findViewById(R.id.tvNum2);

            holder.txtProductName = (TextView) pView.findViewById(R.id.tvItemChild);

            holder.txtProductPrice = (TextView) pView.findViewById(R.id.tvPriceOld);

            holder.imgIcon = (ImageView) pView.findViewById(R.id.ivGoods);

            holder.tvGoodsParam = (TextView) pView.findViewById(R.id.tvGoodsParam);

            holder.btnInc.setOnClickListener(onCountChangedListener);
            holder.btnDec.setOnClickListener(onCountChangedListener);
            holder.btnDelete.setOnClickListener(onCountChangedListener);

            pView.setTag(holder);
        }









        // 设置内容
        M_CartListBean.ResultBean.CartListBean item = cartItems.get(position);
        String productName = item.getGoods_name();
        holder.txtProductName.setText(productName);
        holder.tvGoodsParam.setText(item.getSpec_key_name());
        // goods_num must be a numeric string, or parsing throws NumberFormatException. For
        // example, "3" is shown as 3.
        int textCount = Integer.valueOf(item.getGoods_num());
        holder.textCount.setText("" + textCount);

        if(item.getGoods_price()!=null){
            // The price is parsed as a float and printed back, so "12" shows as "12.0".
            // Non-numeric text throws.
            float price = Float.valueOf(item.getGoods_price());
            holder.txtProductPrice.setText(String.valueOf(price));
        }

        String url = "http://www.mall.example/" + item.getOriginal_img();
        Glide.with(context).load(url).into(holder.imgIcon);
        // Tags are reset on every bind, after the holder is reused, so the shared listeners always
        // read the current position.
        holder.checkBox.setTag(position);
        holder.btnInc.setTag(position);
        holder.btnDec.setTag(position);
        holder.btnDelete.setTag(position);
        // Decrement is disabled at a count of 1 or less. For example, "1" disables it and "2"
        // enables it.
        if(Integer.valueOf(item.getGoods_num())  <= 1){
            holder.btnDec.setEnabled(false);
        } else {
            holder.btnDec.setEnabled(true);
        }





        // Only the value "1" checks the box; any other value unchecks it. getSelected must not be
        // null.
        if(item.getSelected().equals("1")){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        // A new listener is set on each bind. It reads cartItems at click time using the position
        // captured when the row was bound.
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // Both extras carry the same goods id.
                intent.putExtra("is_activity", cartItems.get(position).getGoods_id());
                intent.putExtra("goods_id", cartItems.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });

        return pView;
    }

    /**
     * Marks edit mode and redraws every visible row through notifyDataSetChanged.
     */
    public void switchEditMode() {
        listMode = 1;
        notifyDataSetChanged();
    }


    /**
     * Caches a row's views in its tag so getView does not repeat findViewById on reuse.
     */
    private static class ViewHolder {
        public CheckBox checkBox;
        public RelativeLayout rl_layout;
        public ImageView imgIcon;
        public TextView txtProductName;
        public TextView txtProductPrice;
        public TextView tvGoodsParam;

        public TextView textCount;

        public View btnDelete;
        public View btnDec;
        public View btnInc;

    }

}
