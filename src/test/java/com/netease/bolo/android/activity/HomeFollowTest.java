/*
 * Exercises the Follow tab for fresh users signed up on the shared server. With no follows, the
 * tab shows recommended channels and a button that follows them all. With 22 follows, its grid
 * loads 21 and then the rest when scrolling stops. Both tests open the tab from the home screen's
 * navigation bar and read the grid's adapter for what is shown.
 */
package com.netease.bolo.android.activity;

import static com.netease.bolo.android.AppTestRunner.api;
import static com.netease.bolo.android.activity.HomeHotTest.newUser;
import static com.netease.bolo.android.activity.HomeHotTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.LikeListFragment;
import com.netease.bolo.android.model.ItemGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** J8: the Follow tab's grid of followed channels, paged, and the recommended channels when it is empty. */
@RunWith(AppTestRunner.class)
public class HomeFollowTest {

	static HomeFollowActivity openFollowTab() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.navigation_favorite).performClick();
		// The Follow tab opens as its own activity, started from the home screen by the tab click.
		return AppHarness.next(home, HomeFollowActivity.class);
	}

	static GridView grid(HomeFollowActivity tab) {
		return (GridView) tab.findViewById(R.id.grid_view);
	}

	@Test
	public void withNothingFollowedOneButtonFollowsTheRecommendedChannels() throws Exception {
		String user = newUser();
		AppHarness.signIn(user);
		final HomeFollowActivity tab = openFollowTab();
		AppHarness.await("the recommended channels", () -> tab.listContent.getVisibility() == View.VISIBLE
				&& !tab.listContent.getListManager().isEmpty());
		// The recommended channels, in the order the list holds them.
		assertEquals("2001,2002,2004", ((LikeListFragment) tab.listContent.getListManager()).joinItemIds());
		assertTrue(AppHarness.screenText(tab).contains("游戏频道"));

		tab.findViewById(R.id.retry_view).performClick();
		AppHarness.await("the grid", () -> grid(tab).getAdapter() != null && grid(tab).getAdapter().getCount() == 3);
		// The server's record of the new user's follows now holds all three recommended channels.
		assertEquals(Arrays.asList("2001", "2002", "2004"), api().followsOf(user));
		assertEquals(View.INVISIBLE, tab.listContent.getVisibility());
		// The grid's first group is 2004, the last of the three by id, while the server lists them
		// in ascending order.
		assertEquals("2004", ((ItemGroup) grid(tab).getAdapter().getItem(0)).getTitle());
		assertTrue(AppHarness.screenText(tab).contains("游戏频道"));
	}

	@Test
	public void theGridShowsTwentyOneAPageAndLoadsMoreOnScroll() throws Exception {
		String[] me = signUp();
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < 22; i++) {
			// 22 new users joined with commas and no leading comma, so one batchFollow call
			// follows them all.
			ids.append(i == 0 ? "" : ",").append(signUp()[0]);
		}
		HomeHotTest.post("user/batchFollow.htm", "userId=" + me[0] + "&token=" + me[1] + "&follow=1&targetUserIds=" + ids);
		AppHarness.signIn(me[0]);
		final HomeFollowActivity tab = openFollowTab();
		// 22 followed at 21 a page: the first page is full.
		AppHarness.await("the first page", () -> grid(tab).getAdapter() != null && grid(tab).getAdapter().getCount() == 21);

		// The grid's scroll listener is read from its field and called directly, as a scroll that
		// comes to rest would call it.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grid(tab), "mOnScrollListener");
		scroll.onScrollStateChanged(grid(tab), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 21 + 1: the second page holds a single channel.
		AppHarness.await("the second page", () -> grid(tab).getAdapter().getCount() == 22);
		// a short page is the last: scrolling loads no more
		assertNull(ReflectionHelpers.getField(grid(tab), "mOnScrollListener"));
	}
}
