/*
 * Level-gated wrappers over android.util.Log: each method logs only while LOG_LEVEL exceeds its
 * own level. With the default of 6, all five log; with LOG_LEVEL set to 3, only e and w still log.
 */
package com.dalrerio.app.user.utils;

import android.util.Log;

public class LogUtils {
	public static int LOG_LEVEL = 6;
	public static int ERROR 		= 1;
	public static int WARN 		= 2;
	public static int INFO 			= 3;
	public static int DEBUG 	= 4;
	public static int VERBOS	= 5;


	public static void e(String msg){
		if (LOG_LEVEL > ERROR) {
			Log.e("Error：", msg);
		}
	}
	public static void i(String msg){
		if (LOG_LEVEL > INFO) {
			Log.i("Info：", msg);
		}
	}
	public static void v(String msg){
		if (LOG_LEVEL > VERBOS) {
			Log.v( "冗余信息："  , msg);
		}
	}
	public static void w(String msg){
	 	if (LOG_LEVEL > WARN) {
	 		Log.w( "警告信息："   , msg);
	 	}
	}
	public static void d(String msg){
		if (LOG_LEVEL > DEBUG) {
			Log.e("Debug：", msg);
		}
	}
}
