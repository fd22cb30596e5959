/*
 * Typed put and get helpers over one private preferences file, "share_data". put chooses the
 * editor method from the value's runtime type, and get chooses the reader from the default's type,
 * so a value must be read back with a default of the type it was stored as. remove and clear go
 * through SharedPreferencesCompat, which uses apply found by reflection and falls back to commit.
 * The constructor throws, so only the static methods are usable.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 运用SharedPreferences来实现对简单的数据的缓存
 */
public class SharedUtils {

	public SharedUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static final String FILE_NAME = "share_data";

	/***
	 * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void put(Context context, String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes the key through its own editor first. If object is null no put follows, so
		// put(key, null) ends up deleting the key.
		remove(context,key);
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object != null) {
			editor.putString(key, object.toString());
		}

		editor.commit(); // 保存数据信息
	}

	/***
	 * 取出put()方法保存在SharedPreferences中的数据 需要知道保存的数据类型和对应的key
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 */
	public static Object get(Context context, String key, Object defaultObject) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// If the stored type differs from the default's, SharedPreferences throws
		// ClassCastException. For example, a stored Integer 5 read with default "" fails in
		// getString.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);

		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		// A null default, or one of another type such as Double, returns null without reading the
		// file.
		return null;
	}

	/***
	 * 根据key来移除 SharedPreferences数据
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);

	}

	/**
	 * 清除所有数据
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/***
	 * 查询key对应的value值是否存在
	 * 
	 * @param context
	 * @param key
	 */
	public static boolean contains(Context context, String key) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);

	}

	/***
	 * 返回所有的键值对
	 * 
	 * @param context
	 */
	public static Map<String, ?> getAll(Context context) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/***
	 * 创建一个SharedPreferencesCompat.apply()方法的兼容类
	 *
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once when the class loads, and null where Editor has no apply method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/***
		 * 反射查找apply()方法
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/***
		 * 如果找到则使用apply执行，否则使用commit
		 * 
		 * @param editor
		 */
		public static void apply(SharedPreferences.Editor editor) {
			// Reflection errors are swallowed so the commit below serves as the fallback. After a
			// successful invoke the method returns early, so commit does not also run.
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
