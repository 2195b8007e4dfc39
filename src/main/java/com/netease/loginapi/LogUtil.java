/*
 * Thin wrapper over android.util.Log. debug and error are aliases of d and e, and the three
 * stack-trace methods all return the same text.
 */
package com.netease.loginapi;

import android.util.Log;

/**
 * 登录 SDK 的日志输出，统一加 "NELogin." 前缀的 tag
 */
public class LogUtil {

	private static final String TAG_PREFIX = "NELogin.";

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into the text null before it reaches Log.
		Log.i(TAG_PREFIX + tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(TAG_PREFIX + tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(TAG_PREFIX + tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	/**
	 * 异常的完整堆栈（含 cause），便于写入日志
	 */
	public static String getStackTraceString(Throwable t) {
		// A null throwable gives an empty string rather than an exception.
		if (t == null) {
			return "";
		}
		java.io.StringWriter writer = new java.io.StringWriter();
		t.printStackTrace(new java.io.PrintWriter(writer));
		return writer.toString();
	}

	public static String getStackTrace(Throwable t) {
		return getStackTraceString(t);
	}

	public static String stackTraceToString(Throwable t) {
		return getStackTraceString(t);
	}
}
