// Plain stand-in for the analytics agent: onPause(Context) and onResume(Context).
// No analytics service is reached; it only logs how long each screen stayed in front.
package analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class AnalyticsAgent {
	private static final String TAG = "Analytics";
	private static String resumedPage;
	private static long resumedAt;

	private AnalyticsAgent() {
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		if (page.equals(resumedPage)) {
			Log.d(TAG, page + " shown " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
		}
		resumedPage = null;
	}

	public static synchronized void onResume(Context context) {
		resumedPage = context.getClass().getName();
		resumedAt = SystemClock.elapsedRealtime();
	}
}
