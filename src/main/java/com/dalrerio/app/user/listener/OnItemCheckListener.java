/*
 * Reports a change in checked state for the view at a list position.
 */
package com.dalrerio.app.user.listener;

import android.view.View;

/**
 * 是否选中
 */
public interface OnItemCheckListener {
  void onItemChecked(View view, int position, boolean isChecked);
}
