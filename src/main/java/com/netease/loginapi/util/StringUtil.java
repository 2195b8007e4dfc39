/*
 * String helpers for the login code: AES wrappers that use NEConfig's key with CipherUtil and turn
 * every failure into null, lenient integer parsing, random alphanumeric strings and splitting
 * key=value strings into a map.
 */
package com.netease.loginapi.util;

import android.content.Context;

import com.netease.loginapi.LogUtil;
import com.netease.loginapi.NEConfig;

import java.security.SecureRandom;
import java.util.HashMap;

public class StringUtil {

	private static final String TAG = "StringUtil";
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 用初始化时服务器下发的 key 做 AES 加密，失败时返回 null
	 */
	public static String getAESEncryptString(Context context, String content) {
		try {
			return CipherUtil.encrypt(content, NEConfig.getKey());
		} catch (Exception e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * 用初始化时服务器下发的 key 做 AES 解密，失败时返回 null
	 */
	public static String getAESDecryptString(Context context, String content) {
		try {
			return CipherUtil.decrypt(content, NEConfig.getKey());
		} catch (Exception e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * 解析结果码，不是数字时返回 -1
	 */
	public static int parseInt(String value) {
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42; null, "" and "4x" give -1, as
			// does "-1" itself, so -1 cannot tell a failure from a real -1.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int toInt(String value) {
		return parseInt(value);
	}

	/**
	 * 由大小写字母和数字组成的随机串
	 */
	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 in CHARS; length 0 gives an empty
			// string, and a negative length throws NegativeArraySizeException from the
			// StringBuilder.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 把 "a=1&b=2" 这样的串按分隔符拆成键值对；值可以含 "="，没有 "=" 的段值为空串
	 */
	public static HashMap<String, String> splitToMap(String content, String separator) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (content == null) {
			return map;
		}
		// Pattern.quote makes the separator literal, so | or . split as themselves. Example with
		// &: a=1&b=x=y&c&&d= gives a as 1, b as x=y, and c and d as empty; a repeated key keeps
		// its last value.
		for (String pair : content.split(java.util.regex.Pattern.quote(separator))) {
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf('=');
			if (index < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}
}
