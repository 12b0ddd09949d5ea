/*
 * Thin wrappers over android.util.Log at the debug, info, error and verbose levels, all switched
 * by one static flag.
 */
package com.ralbevia.android.util;

import android.util.Log;

/**
 * 日志工具类，enabled为false时不输出
 */
public class Logger {

	/**
	 * The flag is public and mutable, and each change affects every later call in all four
	 * methods.
	 */
	public static boolean enabled = true;

	public static void debug(String tag, String msg) {
		// String.valueOf prints a null msg as the text null.
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (enabled) Log.e(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		if (enabled) Log.v(tag, String.valueOf(msg));
	}
}
