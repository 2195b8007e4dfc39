/*
 * Checks that the favourite and follow buttons on the video page toggle state on the API server
 * and leave a note in TimedCache for other screens. The note is an Option stored under
 * favor_update or follow_update, with the id as label and the new state as checked. The follow
 * state starts from a follow posted straight to the server, so the page must show it as followed
 * when it opens. Without a session, both buttons must start LoginActivity.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.TimedCache;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.api.ApiServer;

/** J18: favouring the video and following its author from the video page. */
@RunWith(AppTestRunner.class)
public class VideoFavorFollowTest {

	@Test
	public void favorAndFollowPersistAndReachTheOtherScreens() throws IOException {
		final ApiServer api = AppTestRunner.api();
		AppHarness.signIn("2003");
		// followed earlier, elsewhere
		VideoPlayTest.post("user/follow.htm", "userId=2003&token=" + SessionManager.getToken()
				+ "&targetUserId=2002&follow=1");
		VideoActivity video = VideoPlayTest.openFromHome("3101").get();
		final TextView favor = (TextView) video.findViewById(R.id.video_content_favorite_button);
		final TextView follow = (TextView) video.findViewById(R.id.video_content_follow);
		assertEquals("收藏", favor.getText().toString());
		assertEquals("已关注", follow.getText().toString());

		favor.performClick();
		AppHarness.await("the favourite", () -> "已收藏".equals(favor.getText().toString()));
		assertTrue(api.favorsOf("2003").contains(3101L));
		// After favouring, the cache holds the video id 3101 as label, with checked true.
		Option favored = (Option) TimedCache.getEntry("favor_update");
		assertEquals("3101", favored.label);
		assertTrue(favored.checked);
		favor.performClick();
		AppHarness.await("the favourite removed", () -> "收藏".equals(favor.getText().toString()));
		assertFalse(api.favorsOf("2003").contains(3101L));

		follow.performClick();
		AppHarness.await("the unfollow", () -> "关注".equals(follow.getText().toString()));
		assertFalse(api.followsOf("2003").contains("2002"));
		// Unfollowing leaves the author id 2002 with checked false for other screens to pick up.
		Option unfollowed = (Option) TimedCache.getEntry("follow_update");
		assertEquals("2002", unfollowed.label);
		assertFalse(unfollowed.checked);
		follow.performClick();
		AppHarness.await("the follow", () -> "已关注".equals(follow.getText().toString()));
		assertTrue(api.followsOf("2003").contains("2002"));
		// back where it started: nothing for the other screens to redo
		assertNull(TimedCache.getEntry("follow_update"));
	}

	@Test
	public void bothAskForLoginFirst() {
		// This test signs no one in, so each tap must start LoginActivity instead of calling the
		// server.
		VideoActivity video = VideoPlayTest.openFromHome("3201").get();
		video.findViewById(R.id.video_content_favorite_button).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(video).getNextStartedActivity().getComponent().getClassName());
		video.findViewById(R.id.video_content_follow).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(video).getNextStartedActivity().getComponent().getClassName());
	}
}
