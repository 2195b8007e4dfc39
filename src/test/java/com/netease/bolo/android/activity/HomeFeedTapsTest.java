/*
 * Opens HomeMainActivity without signing in and waits until banners and video rows from ApiServer
 * are shown. It then taps each kind of item and checks which activity starts and what extras it
 * carries. find locates shown views by type and predicate, tap clicks one and returns the
 * resulting intent, and banner reads the AccountInfo a banner page carries as its tag.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.api.TokenCheckTest;
import com.netease.bolo.android.model.AccountInfo;
import com.netease.bolo.android.view.HomeListItemBannerItem;
import com.netease.bolo.android.view.HomeListItemChannelItem;
import com.netease.bolo.android.view.HomeListItemVideo;
import com.netease.bolo.android.view.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J3: taps on the home feed's banners, channels, "more" and videos open their pages with the extras they read. */
@RunWith(AppTestRunner.class)
public class HomeFeedTapsTest {

	/** The first shown view of the type under root that the test accepts, or null. */
	private static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> accept) {
		// isShown also requires every ancestor to be visible; a view of the right type that fails
		// accept is still searched into.
		if (type.isInstance(root) && root.isShown() && accept.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type, accept);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Intent tap(Activity home, View view, Class<?> opens) {
		assertNotNull(view);
		view.performClick();
		// Consumes the intent, so each tap sees only what this click started; if nothing started,
		// intent is null and the next line throws NullPointerException.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(opens.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static AccountInfo banner(View page) {
		return (AccountInfo) page.getTag();
	}

	@Test
	public void tapsOpenTheirPages() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		View root = home.getWindow().getDecorView();
		AppHarness.await("the feed", () -> find(root, HomeListItemBannerItem.class, b -> true) != null
				&& find(root, HomeListItemVideo.class, v -> true) != null);

		// banner 1 is a video: 夏日音乐节
		Intent video = tap(home, find(root, HomeListItemBannerItem.class, b -> banner(b).getLevel() == 1), VideoActivity.class);
		assertEquals("3101", video.getStringExtra("videoId"));
		// banner 3 is a special page
		ViewPager pager = (ViewPager) home.findViewById(R.id.banner_area);
		// find sees only banner pages the ViewPager has created, and it creates pages near the
		// current item, so jumping to index 2 makes the third banner's page exist.
		pager.setCurrentItem(2, false);
		AppHarness.await("the third banner", () -> pager.getCurrentItem() == 2);
		Intent special = tap(home, find(root, HomeListItemBannerItem.class, b -> banner(b).getLevel() == 0), SpecialActivity.class);
		assertEquals("专题：美食", special.getStringExtra("title"));
		// Compared against ApiServer's base URL, so the check follows wherever that server runs.
		assertEquals(AppTestRunner.api().baseUrl() + "special/food/", special.getStringExtra("url"));

		// the first video row: 夏日音乐节 by 音乐频道 (2002)
		HomeListItemVideo row = find(root, HomeListItemVideo.class, v -> true);
		assertEquals("夏日音乐节", row.getTitle().getText().toString());
		// Image, title and avatar are separate tap targets: the first two open the video, and the
		// avatar opens the uploader's channel.
		assertEquals("3101", tap(home, row.getImg(), VideoActivity.class).getStringExtra("videoId"));
		assertEquals("3101", tap(home, row.findViewById(R.id.home_list_item_title), VideoActivity.class).getStringExtra("videoId"));
		assertEquals("2002", tap(home, row.getAvatarLayout(), ChannelIntroActivity.class).getStringExtra("channelId"));

		// the hot channels row
		ListView list = ((SwipeRefreshListView) home.findViewById(R.id.refreshListView)).getRefreshableView();
		// ListView creates rows only near the visible area, so row 3 is scrolled into view before
		// the channel row can be found.
		list.setSelection(3);
		AppHarness.await("the channel row", () -> find(root, HomeListItemChannelItem.class, c -> true) != null);
		HomeListItemChannelItem channel = find(root, HomeListItemChannelItem.class,
				c -> "音乐频道".equals(c.getAuthorName().getText().toString()));
		assertEquals("2002", tap(home, channel, ChannelIntroActivity.class).getStringExtra("channelId"));
		tap(home, home.findViewById(R.id.show_more), HotChannelListActivity.class);
	}
}
