/*
 * Reuses CartAdapter's cart rows and plugs in listeners that turn row actions into
 * MarketItemActivity requests. Each listener reads the row index from the tag of the clicked view
 * and looks the item up in the same cartItems list given to the base. Checking or unchecking sends
 * the new selection. The plus and minus buttons send the current count plus or minus one, and
 * delete removes the item.
 */
package com.dalrerio.app.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.view.MarketItemActivity;

import java.util.List;

/**
 * 店铺页底部购物车列表：行与购物车页相同（CartAdapter），勾选、加减和删除交给 MarketItemActivity 提交
 */
public class CartListAdapter extends CartAdapter {

    public CartListAdapter(final MarketItemActivity activity, final List<M_CartListBean.ResultBean.CartListBean> cartItems) {
        super(activity, cartItems);

        // CartAdapter tags each checkbox and button with its row position.
        setItemCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                M_CartListBean.ResultBean.CartListBean item = cartItems.get((Integer) buttonView.getTag());
                // Selection is kept as the string "1" or "0", the form compared with
                // item.getSelected() below.
                String selected = isChecked ? "1" : "0";
                // Binding a row also sets its box; only a change from the server's state is sent.
                if (!selected.equals(item.getSelected())) {
                    // The local item is updated before the request, so a later rebind with the
                    // same state sends nothing again.
                    item.setSelected(selected);
                    activity.updateCartCount(item.getId(), isChecked ? 1 : 0);
                }
            }
        });
        setOnCountChangedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                M_CartListBean.ResultBean.CartListBean item = cartItems.get((Integer) v.getTag());
                // goods_num is a numeric string. For example, "3" makes add send "4" and reduce
                // send "2". Reduce has no bound here, so "1" sends "0".
                int goodsNum = Integer.valueOf(item.getGoods_num());
                switch (v.getId()) {
                    case R.id.ivAdd:
                        activity.addCartItem(item.getId(), "" + (goodsNum + 1));
                        break;
                    case R.id.ivReduce:
                        activity.addCartItem(item.getId(), "" + (goodsNum - 1));
                        break;
                    case R.id.tvDel:
                        activity.removeCartItem(item.getId());
                        break;
                }
            }
        });
    }

    /** MarketItemActivity measures row 0 to size the list, also when the cart is empty: an empty row then. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getCount()) {
            // The blank row is inflated fresh and never bound, since there is no item for it.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
        }
        return super.getView(position, convertView, parent);
    }
}
