/*
 * Static, process-wide store of values that can each be taken once, along with the time each was
 * put.
 */
package com.netease.bolo.android.util;

import java.util.HashMap;

public class TimedCache {

	/**
	 * Each key takes two slots: "a" is stored as "a_timestamp" and "a_arg1".
	 */
	private static HashMap<String, Object> entries = new HashMap<String, Object>();

	public static void removeEntry(String key) {
		entries.remove(timestampKey(key));
		entries.remove(valueKey(key));
	}

	/**
	 * 存入Entry
	 * 
	 * @param key
	 * @param value
	 */
	public static void putEntry(final String key, final Object value) {
		entries.put(timestampKey(key), System.currentTimeMillis());
		entries.put(valueKey(key), value);
	}

	/**
	 * 获取Entry，取出后即移除
	 * 
	 */
	public static Object getEntry(String key) {
		// Taking a non-null value removes both slots, so a second call returns null; a stored null
		// value leaves both slots in place.
		Object value = entries.get(valueKey(key));
		if (value != null) {
			removeEntry(key);
		}
		return value;
	}

	private static final String timestampKey(String key) {
		return key + "_timestamp";
	}

	private static final String valueKey(String key) {
		return key + "_arg1";
	}
}
