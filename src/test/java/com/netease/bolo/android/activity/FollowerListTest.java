/*
 * Creates 41 followers of a fresh user through the follow API, then opens the follower list from
 * the mine screen. It checks paging, following a fan back from a row, and that a row opens that
 * follower's channel page. list and scrollToEnd wrap the FollowerActivity's refreshable ListView.
 */
package com.netease.bolo.android.activity;

import static com.netease.bolo.android.AppTestRunner.api;
import static com.netease.bolo.android.activity.HomeHotTest.signUp;
import static com.netease.bolo.android.activity.HomeHotTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J12: my followers, paged, with a follow toggle; a row opens the follower's channel page. */
@RunWith(AppTestRunner.class)
public class FollowerListTest {

	static ListView list(FollowerActivity followers) {
		return followers.listView.getRefreshableView();
	}

	/** Scrolls to the end of the list, where the list asks for the next page. */
	static void scrollToEnd(FollowerActivity followers) {
		ListView list = list(followers);
		// Selecting the last row scrolls to the end of the list, which is where the list asks for
		// the next page.
		list.setSelection(list.getCount() - 1);
		HomeHotTest.idle(50);
	}

	@Test
	public void followersArePagedFollowBackAndOpenTheChannelPage() throws Exception {
		String[] me = signUp();
		String[] first = null;
		// 41 is two full pages of 20 plus one, so the third page checks that a short last page
		// stops at 41.
		for (int i = 0; i < 41; i++) {
			String[] fan = signUp();
			HomeHotTest.post("user/follow.htm", "userId=" + fan[0] + "&token=" + fan[1] + "&follow=1&targetUserId=" + me[0]);
			// Keeps the first fan created; the list is expected to show that fan at position 0.
			first = first == null ? fan : first;
		}
		AppHarness.signIn(me[0]);
		HomeMineActivity mine = Robolectric.buildActivity(HomeMineActivity.class).setup().get();
		// The view with id published_video opens FollowerActivity, which next asserts.
		mine.findViewById(R.id.published_video).performClick();
		final FollowerActivity followers = AppHarness.next(mine, FollowerActivity.class);
		AppHarness.await("the first page", () -> list(followers).getCount() == 20);
		scrollToEnd(followers);
		AppHarness.await("the second page", () -> list(followers).getCount() == 40);
		scrollToEnd(followers);
		AppHarness.await("the third page", () -> list(followers).getCount() == 41);

		list(followers).setSelection(0);
		HomeHotTest.idle(50);
		View row = list(followers).getChildAt(0);
		assertEquals(first[0], ((VideoInfo) list(followers).getAdapter().getItem(0)).getId());
		assertEquals("关注", text(row, R.id.follow_label));
		row.findViewById(R.id.follow_area).performClick();
		// Copied to a final local because first is reassigned in the loop and so cannot be used in
		// a lambda.
		final String fan = first[0];
		AppHarness.await("the follow back", () -> api().followsOf(me[0]).contains(fan));
		AppHarness.await("the label", () -> "已关注".equals(text(list(followers).getChildAt(0), R.id.follow_label)));

		list(followers).getChildAt(0).performClick();
		// Only the intent is checked; the channel activity is never built.
		Intent channel = shadowOf(followers).getNextStartedActivity();
		assertEquals(ChannelIntroActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals(fan, channel.getStringExtra("channelId"));
	}
}
