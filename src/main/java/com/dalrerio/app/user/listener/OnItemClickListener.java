/*
 * Reports a click on the list item view at a given position.
 */
package com.dalrerio.app.user.listener;

import android.view.View;

/**
 * 列表条目点击事件
 */
public interface OnItemClickListener {
  void onItemClick(View view, int position);
}
