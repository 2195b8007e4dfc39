/*
 * Checks the launch path under the plain Robolectric runner, without the servers: SplashActivity
 * shows its logo, finishes no sooner than 3000 ms of real time, and the activity it started is
 * HomeMainActivity with the home list.
 */
package com.netease.bolo.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.netease.bolo.android.activity.HomeMainActivity;
import com.netease.bolo.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher shows the welcome image, and three seconds later the home list. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensHomeAfterThreeSeconds() {
		long start = System.currentTimeMillis();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.logoView));

		AppHarness.await("the splash to finish", () -> splash.isFinishing());
		// Timed from before the splash is built, so a splash that finishes early fails here even
		// though await passed.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		HomeMainActivity home = AppHarness.next(splash, HomeMainActivity.class);
		assertNotNull(home.findViewById(R.id.home_list_content));
	}
}
