// Plain stand-in for the analytics agent (obfuscated name): a(Context) = onPause, b(Context) = onResume.
// No analytics service is reached; it only logs how long each screen stayed in front.
package com.d.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class b {
	private static final String TAG = "Analytics";
	private static String resumedPage;
	private static long resumedAt;

	private b() {
	}

	/** onPause */
	public static synchronized void a(Context context) {
		String page = context.getClass().getName();
		if (page.equals(resumedPage)) {
			Log.d(TAG, page + " shown " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
		}
		resumedPage = null;
	}

	/** onResume */
	public static synchronized void b(Context context) {
		resumedPage = context.getClass().getName();
		resumedAt = SystemClock.elapsedRealtime();
	}
}
