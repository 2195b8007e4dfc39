/*
 * Tests the navigation bar from the home screen and the Hot tab, a double tap on the home tab, and
 * the two-press exit with Back. Taps are fed as raw touch events at a view's centre, and steps
 * that depend on timing move Robolectric's main-looper clock instead of waiting. Follow and Mine
 * lead to the login screen until a session is stored through TokenCheckTest; after that they open
 * their own activities.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.api.TokenCheckTest;
import com.netease.bolo.android.view.SwipeRefreshListView;
import com.netease.bolo.android.view.list.AbstractListContentView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J4: the navigation bar's tabs, double tap on Home, and Back twice to leave. */
@RunWith(AppTestRunner.class)
public class HomeNavigationTest {

	private static void touch(View view, int action, long downTime, long time) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		// The view handles the event within dispatchTouchEvent, so it can be recycled right after.
		event.recycle();
	}

	private static void pressBack(HomeMainActivity home) {
		// A down and then an up, as a hardware key press sends them, both through
		// dispatchKeyEvent.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsOpenTheirPagesAndFollowAndMineAskForLogin() throws PackageManager.NameNotFoundException {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.navigation_new).performClick();
		HomeHotActivity hot = AppHarness.next(home, HomeHotActivity.class);
		// Home from another tab goes back to the one home page, on a task the system clears
		hot.findViewById(R.id.navigation_home).performClick();
		Intent toHome = shadowOf(hot).getNextStartedActivity();
		assertEquals(HomeMainActivity.class.getName(), toHome.getComponent().getClassName());
		// The manifest gives the home activity the singleTask launch mode, so this intent returns
		// to the one home instance.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(toHome.getComponent(), 0).launchMode);
		home.findViewById(R.id.navigation_favorite).performClick();
		AppHarness.next(home, LoginActivity.class);
		home.findViewById(R.id.navigation_mine).performClick();
		AppHarness.next(home, LoginActivity.class);
		// the Home tab of the home screen does nothing on a single tap
		home.findViewById(R.id.navigation_home).performClick();
		// No activity was started by the single tap.
		assertNull(shadowOf(home).getNextStartedActivity());

		// Storing a session for user 1002, with a token from the shared server, is what makes
		// Follow and Mine open their pages instead of the login screen.
		TokenCheckTest.storeSession("1002", AppTestRunner.api().issueToken("1002"));
		home.findViewById(R.id.navigation_favorite).performClick();
		AppHarness.next(home, HomeFollowActivity.class);
		home.findViewById(R.id.navigation_mine).performClick();
		AppHarness.next(home, HomeMineActivity.class);
		assertFalse(home.isFinishing());
	}

	@Test
	public void doubleTapOnHomeScrollsUpAndRefreshes() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		AbstractListContentView content = (AbstractListContentView) home.findViewById(R.id.home_list_content);
		SwipeRefreshListView refresh = (SwipeRefreshListView) home.findViewById(R.id.refreshListView);
		ListView list = refresh.getRefreshableView();
		AppHarness.await("the feed", () -> content.getListManager().getItems().size() > 4 && !refresh.isRefreshing());
		list.setSelection(4);
		// Selecting position 4 needs more than 4 items, which the wait above ensures.
		AppHarness.await("the list scrolled", () -> list.getFirstVisiblePosition() > 0);

		View tab = home.findViewById(R.id.navigation_home);
		long t = SystemClock.uptimeMillis();
		// Two taps, each 50 ms from down to up, the second starting 150 ms after the first:
		// together they form the double tap.
		touch(tab, MotionEvent.ACTION_DOWN, t, t);
		touch(tab, MotionEvent.ACTION_UP, t, t + 50);
		touch(tab, MotionEvent.ACTION_DOWN, t + 150, t + 150);
		touch(tab, MotionEvent.ACTION_UP, t + 150, t + 200);
		// The spinner is on right after the second up, with no looper idling.
		assertTrue("the refresh spinner shows", refresh.isRefreshing());
		AppHarness.await("the refreshed feed at the top", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the smooth scroll moves with the clock
			return !refresh.isRefreshing() && list.getFirstVisiblePosition() == 0;
		});
	}

	@Test
	public void backOnceShowsTheToastAndTwiceWithinTwoSecondsLeaves() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		pressBack(home);
		assertEquals(home.getString(R.string.double_click2exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// 2100 ms passes the 2 s window, so the next Back starts over; the reset clears the first
		// toast so the assertion sees a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		pressBack(home);
		assertEquals("after 2 s Back asks again", home.getString(R.string.double_click2exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// 1500 ms after the second press falls inside 2 s, so this press finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		pressBack(home);
		assertTrue(home.isFinishing());
	}
}
