// Plain stand-in for the crash reporter's entry class: LOG_TAG = its log tag, log = its log,
// whose w(tag, msg, error) writes a warning to android.util.Log.
package com.netease.bolo.android.lib.org.acra;

import android.util.Log;

public final class ACRA {
	public static final String LOG_TAG = "ACRA";
	public static final CrashLog log = new CrashLog();

	private ACRA() {
	}

	public static final class CrashLog {
		/** warning with a throwable */
		public int w(String tag, String msg, Throwable error) {
			return Log.w(tag, msg, error);
		}
	}
}
