/*
 * PopupWindow subclass adding no members, so it behaves as PopupWindow.
 */
package com.dalrerio.app.user.utils;

import android.widget.PopupWindow;

public class MyTextPopWindow extends PopupWindow {

}
