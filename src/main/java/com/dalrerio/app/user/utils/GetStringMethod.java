/*
 * Returns the value, or "---" when it is null or empty.
 */
package com.dalrerio.app.user.utils;

/** 
 * @fileName：GetStringMethod.java 
 * @Description: 获取不为空的String的方法
*/
public class GetStringMethod {
	public static String getString(String value) {
		return value == null || value.equals("") ? "---" : value;
	}
}
