/*
 * Turns JSON text into typed objects via Gson, and org.json arrays and objects into lists and
 * maps. Failures are logged and come back as null or a partial list, never thrown.
 */
package com.ralbevia.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json工具类
 */
@SuppressWarnings("unchecked")
public class JsonUtils {
	private static final String TAG = JsonUtils.class.getSimpleName();

	/**
	 * @description 将json字符串转为对象
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T parseJson(String json, Class<T> clazz) {
		return parseJson(json, clazz, null);
	}

	/**
	 * @description 将json字符串转为对象
	 * @param json
	 * @param clazz
	 * @param regex
	 *            正则表达式
	 * @return
	 */
	public static <T> T parseJson(String json, Class<T> clazz, String regex) {
		// Blank input (null, empty or whitespace only) returns null without calling Gson.
		if (!isBlank(json)) {
			com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
			if (!isBlank(regex)) {
				// regex is currently not applied to the builder
			}
			com.google.gson.Gson gson = builder.create();
			try {
				return gson.fromJson(json, clazz);
			} catch (Exception e) {
				Logger.error(json + " 无法转换为 " + clazz.getName() + " 对象!", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * The list exists before the loop, so a failure returns what was built so far; a null array
	 * gives an empty list.
	 */
	public static List<Map<String, Object>> toMapList(JSONArray jsonArray) {
		List<Map<String, Object>> list = null;
		try {
			list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element throws at this cast and ends the loop, while a failure
				// inside toMap adds a null entry instead.
				list.add(toMap((JSONObject) jsonArray.get(i)));
			}
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
		return list;
	}

	/**
	 * Copies only the top level: nested objects and arrays stay as org.json types, and JSON null
	 * stays JSONObject.NULL. Returns null if jsonObject is null or reading fails.
	 */
	public static Map<String, Object> toMap(JSONObject jsonObject) {
		Map<String, Object> map = null;
		try {
			// 获取json中所有的key值的迭代器
			@SuppressWarnings("rawtypes")
			Iterator keys = jsonObject.keys();
			// 创建要封装的Map
			map = new HashMap<String, Object>();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = jsonObject.get(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			map = null;
		}
		return map;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param content
	 * @return
	 */
	private static boolean isBlank(String content) {
		if (content == null || "".equals(content.trim())) {
			return true;
		}
		return false;
	}

}
