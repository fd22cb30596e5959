/*
 * Static wrappers that read and write single string and boolean values in a private
 * SharedPreferences file named by the folder argument. Writes use commit, so they block until the
 * value is stored and return whether that succeeded.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils_Guide {
    /*从Context中取出的SharedPreferences只能该context进行访问   ，当访问级别Context.MODE_WORLD_READABLE
     * 时可以被其它Context访问但是当第二个ContextA和第一个（ContextB）不是同一包名的时候就会出现访问不了该SharedPreferences，
     * 解决办法：
     *        Context ContextA = ContextB.createPackageContext("ContextB包名",Context.CONTEXT_IGNORE_SECURITY);
     *        之后就可以使用SharedPreferences并且进行操作
     *SharedPreferences为了使保存的数据能共享，需要设置权限参数Context.MODE_WORLD_READABL等
     */
	public static boolean putBoolean(Context context, String folder, String key, boolean values) {
		// MODE_PRIVATE limits the file to this app, unlike the world-readable mode the note above
		// describes.
		SharedPreferences sharedPreferences = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, values);
		return editor.commit();
	}

	public static boolean putKey(Context context, String folder, String key, String values) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		return editor.commit();
	}

	/**
	 * A missing key reads as the empty string rather than null. ServiceInfoCacheUtil relies on
	 * this to tell that nothing was saved.
	 */
	public static String getKey(Context context, String folder, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	/**
	 * With no default given, a missing key reads as false.
	 */
	public static boolean getBoolean(Context context, String folder, String key) {
		return getBoolean(context, folder, key, false);
	}

	/**
	 * The caller's defValue is returned only when the key is absent.
	 */
	public static boolean getBoolean(Context context, String folder, String key, boolean defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defValue);
	}
}
