package com.dalrerio.app.user.utils;

/**
 * Both callbacks run just before the dialog dismisses itself.
 */
public abstract class Nomal_dialogBtnLinstener {
	/**
	 * 选择的回调
	 * setCommitBtnVISIBLE 如果此参数设置为false
	 * 则该按钮不显示也不触发
	 */
	public abstract void onCommitBtn();
	/**
	 * 选择的回调
	 */
	public abstract void onCannelBtn();
}
