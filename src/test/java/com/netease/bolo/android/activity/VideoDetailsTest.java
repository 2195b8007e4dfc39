/*
 * Opens video 3001 from the home feed and checks the details bound on the page: channel name,
 * first tag, status text, play count and creation time. It then waits for the two related videos
 * and clicks the first one. That click must start VideoActivity for video 3002 and finish the
 * current page.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J16: the video page's details and its related videos. */
@RunWith(AppTestRunner.class)
public class VideoDetailsTest {

	@Test
	public void detailsAndRelatedVideoOpensThatVideo() {
		final VideoActivity video = VideoPlayTest.openFromHome("3001").get();
		String screen = AppHarness.screenText(video);
		// The screen text is passed as the failure message, so a miss shows what was on screen.
		assertTrue(screen, screen.contains("游戏频道\n"));
		assertEquals("游戏", ((TextView) ((ViewGroup) video.findViewById(R.id.video_content_video_tags)).getChildAt(0))
				.getText().toString());
		assertEquals("从零开始", ((TextView) video.findViewById(R.id.video_content_audit_status)).getText().toString());
		assertEquals("1.5万次", ((TextView) video.findViewById(R.id.video_content_play_count)).getText().toString());
		// Play count and creation time are checked in their display form, not as raw numbers.
		assertEquals("1小时前", ((TextView) video.findViewById(R.id.video_content_create_time)).getText().toString());

		final ViewGroup related = (ViewGroup) video.findViewById(R.id.video_content_info_container);
		// Related videos arrive after the details, so their count is awaited before reading the
		// first one.
		AppHarness.await("the related videos", () -> related.getChildCount() == 2);
		assertEquals("高手对决", ((TextView) related.getChildAt(0).findViewById(R.id.boloq_banner_title)).getText()
				.toString());
		related.getChildAt(0).performClick();
		Intent next = shadowOf(video).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3002", next.getStringExtra("videoId"));
		// Opening a related video replaces the current page rather than stacking on top of it.
		assertTrue(video.isFinishing());
	}
}
