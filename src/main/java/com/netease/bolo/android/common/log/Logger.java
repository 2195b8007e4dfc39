/*
 * Static logging entry points that the other utilities call to report messages, warnings and
 * caught exceptions. Every method body is empty, so calls return at once with no output and no
 * side effects.
 */
package com.netease.bolo.android.common.log;

/**
 * 
 * TODO log管理
 * 
 */
public class Logger {

	public static void logWithTag(Class<?> clazz, String tag, String messge) {
	}

	public static void logWithTagAndThrowable(Class<?> clazz, String tag, String messge, Throwable e) {
	}

	public static void logWithTagError(Class<?> clazz, String tag, Throwable e) {
	}

	public static void logMessage(String msg) {
	}

	public static void logTaggedMessage(String tag, String msg) {
	}

	public static void logErrorMessage(String msg, Throwable e) {
	}

	public static void logException(Throwable e) {
	}

	public static void logWarning(String msg) {
	}

	public static void logWarningWithTag(String tag, String msg) {
	}

	public static void logDebugWithTag(String tag, String msg) {
	}
}
