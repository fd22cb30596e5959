/*
 * Reports child-view clicks by group, long clicks by group and child, and dismissal.
 */
package com.dalrerio.app.user.listener;

import android.view.View;

/**
 * 点击事件
 */
public interface OnItemActionListener {
  void onItemChildClick(View view, int groupPosition);

  void onItemChildLongClick(View view, int groupPosition, int childPosition);

  void onDismiss();
}
