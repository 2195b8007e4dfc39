/*
 * Parses a date string with a SimpleDateFormat pattern supplied by the caller, and returns the
 * current time instead of failing when the text does not match.
 */
package com.netease.bolo.android.common.util;

import android.annotation.SuppressLint;

import com.netease.bolo.android.common.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * TODO 日期处理工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
	public static Date parseDate(String dateStr, String formatStr){
		// An invalid pattern makes the constructor throw IllegalArgumentException, which is not
		// caught here.
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			Logger.logException(e);
			// Callers cannot tell a parse failure from a real date, because both return a Date.
			date = new Date();
		}
		return date;
	}
}
