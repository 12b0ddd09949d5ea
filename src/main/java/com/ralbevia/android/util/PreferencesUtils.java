/*
 * Reads, writes and removes string values in the private SharedPreferences file "gdjj_config".
 * Every method opens that same file by name, so getString sees what putString stored.
 */
package com.ralbevia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference工具类
 */
public class PreferencesUtils {

	/**
	 * 偏好设置文件名称
	 */
	public static final String PREFERENCES_NAME = "gdjj_config";

	/**
	 * 通过key值获取保存在xml文件中的值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Returns null when the key was never stored or has been removed.
		return preferences.getString(key, null);
	}

	/**
	 * @description 将值保存到Preference文件中
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null value here acts like remove on the Android editor.
		editor.putString(key, value);
		// commit writes synchronously, and its boolean success result is ignored.
		editor.commit();
	}

	/**
	 * @description 将值从Preference文件中删除
	 */
	public static void remove(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

}
