/*
 * Checks the favourites list against the API. Two videos are favourited for a new user by direct
 * posts. The list is opened from Mine and must show them newest first. Unfavouriting one on its
 * video page must drop it once the list returns to the foreground. The ActivityController keeps
 * the list activity alive through pause, stop, restart and resume, so the refresh on return is
 * exercised. list and videoIdAt unwrap the pull-to-refresh view and the tagged adapter items to
 * reach a video id.
 */
package com.netease.bolo.android.activity;

import static com.netease.bolo.android.AppTestRunner.api;
import static com.netease.bolo.android.activity.HomeHotTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.view.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J11: my favourites; a video unfavourited on its page leaves the list. */
@RunWith(AppTestRunner.class)
public class MyFavorListTest {

	static ListView list(MyFavorListActivity favors) {
		// The pull-to-refresh wrapper holds the actual ListView.
		return ((SwipeRefreshListView) favors.findViewById(R.id.refreshListView)).getRefreshableView();
	}

	static String videoIdAt(MyFavorListActivity favors, int position) {
		// Each adapter item is a TaggedValue wrapping a DownloadTask whose id is the video id.
		return ((DownloadTask) ((TaggedValue) list(favors).getAdapter().getItem(position)).getValue()).getId();
	}

	@Test
	public void listsMyFavouritesAndDropsOneUnfavouritedOnItsPage() throws Exception {
		final String[] me = signUp();
		for (String video : new String[] {"3001", "3201"}) {
			// Favourites go straight to the API with the user's id and token, 3001 before 3201, so
			// 3201 is the newest.
			HomeHotTest.post("video/favor.htm", "userId=" + me[0] + "&token=" + me[1] + "&favor=1&videoId=" + video);
		}
		AppHarness.signIn(me[0]);
		HomeMineActivity mine = Robolectric.buildActivity(HomeMineActivity.class).setup().get();
		mine.findViewById(R.id.fans_item).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(MyFavorListActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<MyFavorListActivity> controller = Robolectric.buildActivity(MyFavorListActivity.class, open).setup();
		final MyFavorListActivity favors = controller.get();
		// The null check comes first because the adapter is only set once the list has loaded.
		AppHarness.await("the favourites", () -> list(favors).getAdapter() != null && list(favors).getAdapter().getCount() == 2);
		assertEquals("3201", videoIdAt(favors, 0)); // newest favourite first
		assertEquals("3001", videoIdAt(favors, 1));
		HomeHotTest.idle(50);

		// getChildAt works on laid-out rows; row 0 holds 3201.
		list(favors).getChildAt(0).findViewById(R.id.home_list_item_title).performClick();
		// Pausing and stopping the list mirrors leaving it for the video page, so the restart
		// below follows a real lifecycle.
		controller.pause().stop();
		final VideoActivity video = AppHarness.next(favors, VideoActivity.class);
		AppHarness.await("the video's favourite state", () -> "已收藏".contentEquals(
				((android.widget.TextView) video.findViewById(R.id.video_content_favorite_button)).getText()));
		video.findViewById(R.id.video_content_favorite_button).performClick();
		// The API's favourite set for the user holds longs, so 3201L is what must disappear.
		AppHarness.await("the unfavourite", () -> !api().favorsOf(me[0]).contains(3201L));
		AppHarness.await("the video page told", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		video.finish();

		// Restart and resume bring the list back, and it must reload without 3201.
		controller.restart().resume();
		AppHarness.await("the list without it", () -> list(favors).getAdapter().getCount() == 1);
		assertEquals("3001", videoIdAt(favors, 0));
	}
}
