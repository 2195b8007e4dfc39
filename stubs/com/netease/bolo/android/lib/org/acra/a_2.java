// Plain stand-in for the crash reporter's entry class (obfuscated name): a = log tag, b = its log,
// whose c(tag, msg, error) writes a warning to android.util.Log.
package com.netease.bolo.android.lib.org.acra;

import android.util.Log;

public final class a_2 {
	public static final String a = "ACRA";
	public static final CrashLog b = new CrashLog();

	private a_2() {
	}

	public static final class CrashLog {
		/** warning with a throwable */
		public int c(String tag, String msg, Throwable error) {
			return Log.w(tag, msg, error);
		}
	}
}
