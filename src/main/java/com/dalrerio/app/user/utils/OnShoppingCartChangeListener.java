/*
 * Callback for cart changes: item count and total as strings, plus select-all state.
 */
package com.dalrerio.app.user.utils;

/**
 * 购物车数据监听接口
 */
public interface OnShoppingCartChangeListener {
    void onDataChange(String count, String money);

    void onSelectItem(boolean isSelectedAll);
}
