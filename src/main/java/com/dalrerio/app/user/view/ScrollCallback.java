/*
 * Callback pair for reporting upward and downward scrolling.
 */
package com.dalrerio.app.user.view;

public interface ScrollCallback {

  void onScrollUp();

  void onScrollDown();
}
