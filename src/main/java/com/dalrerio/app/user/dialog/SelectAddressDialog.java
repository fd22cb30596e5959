/*
 * Lets the user pick a delivery address. Addresses are loaded through GlobalDataHelper into
 * addressList, the default one is preselected, and they are shown in a ListView whose check icons
 * follow selectedPosition. Tapping a row moves the selection. The add row opens NewAddTheAddress
 * and reloads the list when it reports success. Confirming passes the chosen address to the
 * listener and dismisses. Touch and back cannot cancel the dialog, so within this class only a
 * confirmed selection dismisses it.
 */
package com.dalrerio.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.beans.AddressBean;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.view.NewAddTheAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择收货地址的对话框
 */

public class SelectAddressDialog extends DialogFragment {
    static final String TAG="SelectAddressDialog";

    private Unbinder unbinder;
    @BindView(R.id.lv_address_item)
    ListView lv_address_item;

    private List<AddressBean.ResultBean> addressList = new ArrayList<>();
    XAdapter<AddressBean.ResultBean> adapter;
    /**
     * Index into addressList of the chosen address, or -1 while nothing is chosen; read when rows
     * are drawn and on confirm.
     */
    int selectedPosition = -1;
    /**
     * onClickOk calls this whenever a selection exists, so it must be set through setListener
     * before then.
     */
    OnAddressSelectedListener listener=null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View layout_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.add_address_window, null);
        unbinder = ButterKnife.bind(this, layout_dialog);

        loadAddresses();

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(layout_dialog)
                .create();
        // Touch outside and back are both blocked; the key listener below consumes every back key
        // event.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_BACK){
                    return true;
                }

                return false;
            }
        });

        return dialog;
    }
    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the selection and redraws the list, so only the tapped row shows the selected icon.
     */
    @OnItemClick(R.id.lv_address_item)
    public void onAddressItemClick(View view, int position) {
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Request 200 is the one started by onClickAddNew. A result of 201 triggers a reload; any
     * other pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == 201)//成功添加或更改地址
            loadAddresses();
    }

    /**
     * The callback runs once addressList has been filled and returns early if the views were
     * unbound meanwhile. Selection goes to the first address whose is_default is "1", otherwise to
     * index 0. With three addresses and the flag on index 2 it becomes 2; with no flag it becomes
     * 0. An empty list leaves selectedPosition as it was. A new adapter is built on each load.
     */
    private void loadAddresses() {
        GlobalDataHelper.getAddressFromServer(getActivity(), addressList, new CallBackFunction() {
            @Override
            public void todo() {
                if (lv_address_item == null) return;

                if (addressList.size()>0) selectedPosition=0;

                for (int i=0;i<addressList.size();i++) {
                    if (addressList.get(i).getIs_default().equals("1")) {
                        selectedPosition=i;
                        break;
                    }
                }
                setupAdapter(getActivity());
            }
        });
    }

    /**
     * Builds the adapter over addressList. setValues casts each item and binds the name, the
     * address followed by its detail, and the phone number, and shows the selected icon only on
     * the row at selectedPosition.
     */
    private void setupAdapter(Activity mActivity) {
        adapter = new XAdapter(addressList, mActivity, R.layout.listview_window_address_item) {
            @Override
            public void setValues(ViewHolder holder, Object item, int position) {
                bindItemView(holder, (AddressBean.ResultBean) item, position);
            }

            public void bindItemView(ViewHolder holder, AddressBean.ResultBean item, final int position) {
                super.setValues(holder, item, position);

                // Concatenating with "" turns the value into a String, so a non-text value still
                // reaches setText.
                holder.setText(R.id.send_user_name, "" + item.getConsignee());
                holder.setText(R.id.tv_address_details, item.getAddress() + item.getAddress_detail());
                holder.setText(R.id.tv_user_phone, "" + item.getMobile());

                ImageView img_select_address = (ImageView) holder.getView(R.id.img_select_address);
                if (position==selectedPosition) img_select_address.setImageResource(R.mipmap.cart_select);
                else img_select_address.setImageResource(R.mipmap.cart_unselect);

            }
        };

        lv_address_item.setAdapter(adapter);
    }


    /**
     * Started from the fragment, so the result comes back to this fragment's onActivityResult;
     * request code 200 matches the reload check there.
     */
    @OnClick(R.id.rl_add_address)
    public void onClickAddNew() {
        Intent intent = new Intent(getActivity(), NewAddTheAddress.class);
        intent.putExtra("from", "app");//控制显示头布局
        intent.putExtra("opra", "add");
        startActivityForResult(intent,200);
    }

    /**
     * With no selection (-1), it only shows a 2000 ms toast and the dialog stays open. Otherwise
     * it hands the selected address to the listener and then dismisses.
     */
    @OnClick(R.id.tv_select_sure)
    public void onClickOk(View view) {
        Log.d(TAG,"post address");
        if (selectedPosition<0) {
            ToastUtils.show(getActivity(),"需要先选择或添加收货地址",2000);
        }
        else {
            listener.onAddressSelected(addressList.get(selectedPosition));
            dismiss();
        }

    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressBean.ResultBean address);
    }
}
