/*
 * Shows a titled list dialog of the fourteen city names with a cancel button. Picking one writes
 * it into the target TextView and closes the list.
 */
package com.dalrerio.app.user.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 城市选择：列出广西各市，选中后写入目标 TextView。
 * level 1 writes only the city ("钦州市"); any other level writes province and city.
 */
public class AddressPicker {

    public static final String PROVINCE = "广西壮族自治区";
    public static final String[] CITIES = {"南宁市", "柳州市", "桂林市", "梧州市", "北海市", "防城港市",
            "钦州市", "贵港市", "玉林市", "百色市", "贺州市", "河池市", "来宾市", "崇左市"};

    private final TextView target;
    private final int level;
    private final AlertDialog dialog;

    /**
     * The picker opens as soon as it is made.
     */
    public AddressPicker(Activity activity, TextView target, int level) {
        this.target = target;
        this.level = level;
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择城市")
                .setItems(CITIES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the index of the tapped row in CITIES, because the list was
                        // built from that same array.
                        onCityPicked(CITIES[which]);
                        d.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    private void onCityPicked(String city) {
        // For example, picking index 1 at level 2 writes PROVINCE followed directly by that city,
        // with no separator.
        target.setText(level == 1 ? city : PROVINCE + city);
    }
}
