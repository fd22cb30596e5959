/*
 * Abstract callback that receives the chosen value as a string.
 */
package com.dalrerio.app.user.utils;

public abstract class MyPayDialogListener {
	/**
	 * 选择的回调
	 * @param value 
	 */
	public abstract void onSelect(String value);
}
