/*
 * Opens the hot channel list from the home feed's hot channels row and checks each channel row's
 * follow button against the shared server. Rows are found by walking the window's view tree for a
 * channel row tagged with the user id, so only rows built on screen are seen. One test signs in a
 * user who already follows 2001 and toggles 2002. The other starts signed out, is sent to login,
 * then signs in as 1001 and sees the list reloaded with that user's follows.
 */
package com.netease.bolo.android.activity;

import static com.netease.bolo.android.AppTestRunner.api;
import static com.netease.bolo.android.activity.HomeHotTest.signUp;
import static com.netease.bolo.android.activity.HomeHotTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.view.ChannelListItemChannel;
import com.netease.bolo.android.view.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** J10: the hot channel list with each channel's follow state, and the follow toggle. */
@RunWith(AppTestRunner.class)
public class HotChannelListTest {

	static HotChannelListActivity openFromHomeFeed() {
		final HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		final ListView feed = ((SwipeRefreshListView) home.findViewById(R.id.refreshListView)).getRefreshableView();
		// More than 3 rows means row 3, the hot channels row, is in the adapter.
		AppHarness.await("the home feed", () -> feed.getCount() > 3);
		feed.setSelection(3); // the hot channels row
		// The show_more button exists only once row 3 has been built into a view.
		AppHarness.await("the hot channels row", () -> home.findViewById(R.id.show_more) != null);
		home.findViewById(R.id.show_more).performClick();
		return AppHarness.next(home, HotChannelListActivity.class);
	}

	/** The shown row of a channel, or null. */
	static ChannelListItemChannel row(Activity activity, String userId) {
		return find(activity.getWindow().getDecorView(), userId);
	}

	private static ChannelListItemChannel find(View view, String userId) {
		// Depth-first, with children in order: the first matching view wins, and a view that is
		// not a ViewGroup ends its branch.
		if (view instanceof ChannelListItemChannel && userId.equals(view.getTag(R.id.tag_item_title))) {
			return (ChannelListItemChannel) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ChannelListItemChannel found = find(((ViewGroup) view).getChildAt(i), userId);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when no row on screen carries that user id.
		return null;
	}

	static String followLabel(Activity activity, String userId) {
		return text(row(activity, userId), R.id.follow_button);
	}

	@Test
	public void channelsShowTheirFollowStateAndTheToggleFollowsAndUnfollows() throws Exception {
		String[] me = signUp();
		// The follow is made through the API directly, before signing in, so the list must read it
		// from the server.
		HomeHotTest.post("user/follow.htm", "userId=" + me[0] + "&token=" + me[1] + "&follow=1&targetUserId=2001");
		AppHarness.signIn(me[0]);
		final HotChannelListActivity list = openFromHomeFeed();
		AppHarness.await("the channels", () -> row(list, "2001") != null && row(list, "2002") != null);
		// "已关注" marks a followed channel and "关注" one that is not followed.
		assertEquals("已关注", followLabel(list, "2001"));
		assertEquals("关注", followLabel(list, "2002"));
		assertEquals("游戏频道", text(row(list, "2001"), R.id.title));

		row(list, "2002").findViewById(R.id.follow_button).performClick();
		AppHarness.await("the follow", () -> api().followsOf(me[0]).contains("2002"));
		// The server changes first; the label is awaited separately because it updates after the
		// reply.
		AppHarness.await("the label", () -> "已关注".equals(followLabel(list, "2002")));

		row(list, "2002").findViewById(R.id.follow_button).performClick();
		AppHarness.await("the unfollow", () -> !api().followsOf(me[0]).contains("2002"));
		AppHarness.await("the label", () -> "关注".equals(followLabel(list, "2002")));
	}

	@Test
	public void loggedOutTheToggleAsksForLoginThenTheListShowsTheUsersFollows() throws Exception {
		final HotChannelListActivity list = openFromHomeFeed();
		AppHarness.await("the channels", () -> row(list, "2001") != null);
		assertEquals("关注", followLabel(list, "2001"));
		row(list, "2001").findViewById(R.id.follow_button).performClick();
		// The follow toggle, while signed out, starts LoginActivity for a result instead of
		// following.
		ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		AppHarness.signIn("1001"); // follows 2001 and 2002 (seed); only read here
		// Delivering RESULT_OK for the login intent is what makes the list reload with the
		// signed-in user's follows.
		shadowOf(list).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		AppHarness.await("the follow state", () -> row(list, "2001") != null && "已关注".equals(followLabel(list, "2001")));
	}
}
