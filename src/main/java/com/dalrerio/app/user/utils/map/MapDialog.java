/*
 * Wraps CommonDialog with fixed button texts for an address outside the delivery area; the caller
 * supplies theme, message and click listener.
 */
package com.dalrerio.app.user.utils.map;

import android.content.Context;

import com.dalrerio.app.user.dialog.CommonDialog;

/**
 * 地址不在配送范围时的提示：确定后重新选择地址，另一个按钮查看配送区域地图
 */
public class MapDialog extends CommonDialog {

    public MapDialog(Context context, int themeResId, String content, OnDialogClickListener listener) {
        super(context, themeResId, content, true, "查看配送范围", "重新选择", listener);
    }
}
