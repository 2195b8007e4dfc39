/*
 * Drives the video page's live-room socket against the test runner's live server. enter opens a
 * video from the home feed and records each dashboard reply as "code:title". It then plays the
 * video and waits for the first reply. The tests compare the server's member list, heartbeat count
 * and exit log before and after each step.
 */
package com.netease.bolo.android.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.activity.VideoActivity;
import com.netease.bolo.android.activity.VideoPlayTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import standin.socket.LiveRoomServer;

/** J14: the video page enters the video's live room over the socket, keeps it alive and leaves it. */
@RunWith(AppTestRunner.class)
public class LiveRoomTest {

	/** Opens videoId from the home feed, plays it and waits for the dashboard reply of the room. */
	private static ActivityController<VideoActivity> enter(String videoId, final List<String> dashboards) {
		ActivityController<VideoActivity> controller = VideoPlayTest.openFromHome(videoId);
		final VideoActivity video = controller.get();
		// The listener is added before play so the first dashboard reply is not missed.
		video.addListener(response -> {
			if ("dashboard".equals(response.getString("respType"))) {
				dashboards.add(response.getInt("respCode") + ":" + response.getJSONObject("respBody").getJSONObject("video").getString("title"));
			}
		});
		VideoPlayTest.play(video);
		AppHarness.await("the dashboard reply", () -> !dashboards.isEmpty());
		return controller;
	}

	@Test
	public void anonymousViewerEntersBeatsAndLeaves() {
		final LiveRoomServer live = AppTestRunner.live();
		// Taken before entering, so the check below sees exactly one more member.
		int members = live.roomMembers(3002).size();
		List<String> dashboards = new ArrayList<String>();
		ActivityController<VideoActivity> controller = enter("3002", dashboards);
		assertEquals("200:高手对决", dashboards.get(0));
		assertEquals(members + 1, live.roomMembers(3002).size());

		int beats = live.heartbeats();
		// Runs one heartbeat by hand on the page's socket client.
		new HeartbeatTask(controller.get().socketClient).run();
		AppHarness.await("the heartbeat", () -> live.heartbeats() > beats);

		int exits = live.exits().size();
		// Tearing the page down is what sends the exit; its log entry starts with the room's video
		// id.
		controller.pause().stop().destroy();
		AppHarness.await("the exit", () -> live.exits().size() > exits);
		assertTrue(live.exits().get(exits).startsWith("3002:"));
		// Awaited, as the member list may shrink only after the exit is logged.
		AppHarness.await("the room without the viewer", () -> live.roomMembers(3002).size() == members);
	}

	@Test
	public void signedInViewerEntersUnderOwnId() {
		AppHarness.signIn("1002");
		List<String> dashboards = new ArrayList<String>();
		enter("3201", dashboards);
		assertEquals("200:番茄炒蛋", dashboards.get(0));
		// A signed-in viewer is listed under the user id.
		assertTrue(AppTestRunner.live().roomMembers(3201).contains("1002"));
	}
}
