/*
 * Signs in a new user, reaches channel 2001's page from the hot channel list, and checks the
 * header, video rows, follow, share popup and title bar fade against data served by ApiServer.
 * header finds the header by searching the window, because it sits inside the list rather than
 * behind a fixed id.
 */
package com.netease.bolo.android.activity;

import static com.netease.bolo.android.AppTestRunner.api;
import static com.netease.bolo.android.activity.HomeHotTest.newUser;
import static com.netease.bolo.android.activity.HomeHotTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.util.TimedCache;
import com.netease.bolo.android.view.ChannelIntroItemHead;
import com.netease.bolo.android.view.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J9: the channel page: uploader, videos, follow toggle, share, and the title bar fading in on scroll. */
@RunWith(AppTestRunner.class)
public class ChannelIntroTest {

	/**
	 * Depth-first search that returns the first ChannelIntroItemHead under view, or null; unlike
	 * HomeFeedTapsTest.find it ignores visibility.
	 */
	static ChannelIntroItemHead header(View view) {
		if (view instanceof ChannelIntroItemHead) {
			return (ChannelIntroItemHead) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ChannelIntroItemHead found = header(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheUploaderAndVideosFollowsSharesAndFadesInTheTitle() throws Exception {
		String user = newUser();
		AppHarness.signIn(user);
		final HotChannelListActivity hotChannels = Robolectric.buildActivity(HotChannelListActivity.class).setup().get();
		AppHarness.await("the channels", () -> HotChannelListTest.row(hotChannels, "2001") != null);
		HotChannelListTest.row(hotChannels, "2001").findViewById(R.id.thumb).performClick();
		final ChannelIntroActivity channel = AppHarness.next(hotChannels, ChannelIntroActivity.class);

		final View root = channel.getWindow().getDecorView();
		// header(root) != null is tested first because await fails at once on an exception, and
		// the header exists only after the data arrives.
		AppHarness.await("the uploader", () -> header(root) != null && "游戏频道".equals(text(header(root), R.id.title)));
		ChannelIntroItemHead head = header(root);
		assertEquals("每日游戏解说", text(head, R.id.subtitle));
		// Read from the server before following, so the expected count after the follow is this
		// plus one, for example 7 fans and then 8.
		long fans = api().user("2001").get("followedCount").getAsLong();
		assertEquals(fans + "个粉丝", text(head, R.id.fan_count));
		final ListView list = ((SwipeRefreshListView) channel.findViewById(R.id.refreshListView)).getRefreshableView();
		assertEquals(1 + 3, list.getAdapter().getCount()); // the header and the channel's 3 videos
		assertTrue(AppHarness.screenText(channel).contains("新手攻略第一集"));

		head.findViewById(R.id.follow_button).performClick();
		AppHarness.await("the follow", () -> api().followsOf(user).contains("2001"));
		AppHarness.await("the label", () -> "已关注".equals(text(header(root), R.id.follow_button)));
		// Asserted on head, captured before the click, so the page must update the same header
		// view in place rather than build a new one.
		assertEquals((fans + 1) + "个粉丝", text(head, R.id.fan_count));

		channel.findViewById(R.id.share_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing());
		popup.dismiss();

		View titleBar = channel.findViewById(R.id.gradient_title_bar);
		assertEquals(0, titleBar.getBackground().getAlpha());
		// Scrolling by the header height less the title bar height brings the header's bottom up
		// to the title bar, where the background alpha, 0 to 255, must then exceed 200.
		list.scrollListBy(head.getHeight() - titleBar.getHeight());
		HomeHotTest.idle(50);
		assertTrue(titleBar.getBackground().getAlpha() > 200);
		TimedCache.removeEntry("follow_update"); // the follow's note for other screens outlives this test
	}
}
