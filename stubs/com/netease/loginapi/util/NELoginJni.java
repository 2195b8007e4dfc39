// Stand-in for the login SDK's native helper (a JNI library that is not available): a plain
// Java class whose emulator check reports a real device.
package com.netease.loginapi.util;

import android.content.Context;

public class NELoginJni {

	public static boolean isEmulator(Context context) {
		return false;
	}
}
