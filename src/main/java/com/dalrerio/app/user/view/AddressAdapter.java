/*
 * Binds each AddressBean.ResultBean row of the address list and wires its three actions. Setting a
 * default and deleting are handed to AddressActivity methods, while editing starts
 * NewAddTheAddress for a result with the row's fields. Listeners are recreated on every bind, so
 * each captures the item and position of the row it currently shows.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.beans.AddressBean;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import java.util.List;

/**
 * 收货地址管理列表：设为默认、编辑、删除
 */
public class AddressAdapter extends XAdapter<AddressBean.ResultBean> {

    /**
     * Typed as AddressActivity, not Context, because the row actions call its setDefaultAddress
     * and deleteAddress.
     */
    private AddressActivity activity;

    public AddressAdapter(List<AddressBean.ResultBean> list, AddressActivity activity, int layoutId) {
        super(list, activity, layoutId);
        this.activity = activity;
    }

    @Override
    public void setValues(ViewHolder holder, final AddressBean.ResultBean item, final int position) {
        super.setValues(holder, item, position);
        holder.setText(R.id.send_user_name, "" + item.getConsignee());
        holder.setText(R.id.tv_user_phone, "" + item.getMobile());
        // Region and detail are joined with no separator.
        holder.setText(R.id.tv_address_details, item.getAddress() + item.getAddress_detail());

        // "1" marks the default address.
        ImageView defaultImage = holder.getView(R.id.img_select_address);
        // Shows the checked cart icon for the default address and the unchecked one otherwise.
        defaultImage.setImageResource("1".equals(item.getIs_default()) ? R.mipmap.cart_select : R.mipmap.cart_unselect);
        defaultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current default does nothing; only other rows request a change.
                if (!"1".equals(item.getIs_default())) {
                    activity.setDefaultAddress(item.getAddress_id());
                }
            }
        });

        // 编辑：NewAddTheAddress reads the form from "addressBundle"; a save answers 203 to
        // request 202, which reloads the list.
        holder.getView(R.id.tv_ed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user id is read through SPUtils_Guide from the "welcomeGuide" store under
                // "user_id".
                bundle.putString("user_id", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
                bundle.putString("address_id", item.getAddress_id());
                bundle.putString("address_default", item.getIs_default());
                bundle.putString("name", item.getConsignee());
                bundle.putString("phone", "" + item.getMobile());
                bundle.putString("address", "" + item.getAddress());
                bundle.putString("address_details", "" + item.getAddress_detail());
                Intent intent = new Intent(activity, NewAddTheAddress.class);
                // Fixed markers "app" and "edit" travel alongside the bundle.
                intent.putExtra("from", "app");
                intent.putExtra("opra", "edit");
                intent.putExtra("addressBundle", bundle);
                activity.startActivityForResult(intent, 202);
            }
        });

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for confirmation in a CustomAlertDialog, and cancel only closes
                // it.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("确定要删除该地址吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both the server id and the list position are passed, as bound when this
                        // row was last set.
                        activity.deleteAddress(item.getAddress_id(), position);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }
}
