/*
 * Provides helpers that other tests call, then tests playback and network changes. openFromHome
 * finds a video's row in the home feed, taps it and builds the VideoActivity the tap asked for;
 * play taps the cover and lets looper time pass; post sends a form to the API server over HTTP.
 * The tests cover play, pause, seeking, phone calls and fullscreen on a playing video, plus the
 * toasts shown when the network turns mobile or drops. The player runs on the main looper, so time
 * is moved on with idle rather than waited for.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.common.network.NetworkMonitor;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;
import com.netease.bolo.android.view.HomeListItemVideo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;
import standin.socket.LiveRoomServer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

/** J13: a video opened from the home feed plays through the player stand-in. */
@RunWith(AppTestRunner.class)
public class VideoPlayTest {

	/**
	 * Opens the home feed, taps the row of videoId and starts the video page that the tap asks for;
	 * returns once the video info is bound.
	 */
	public static ActivityController<VideoActivity> openFromHome(String videoId) {
		// Pages of earlier tests stay registered in this static monitor.
		NetworkMonitor.instance = null;
		// The home screen is built fresh on each call, and its feed fills asynchronously, so the
		// row is polled for.
		final HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		final View[] row = new View[1];
		AppHarness.await("the home feed's row of video " + videoId, () -> {
			// The whole window is searched because the row may exist only as an adapter row, not
			// as an attached view.
			row[0] = findVideoRow(home.getWindow().getDecorView(), videoId);
			return row[0] != null;
		});
		row[0].findViewById(R.id.home_list_video_img).performClick();
		// The tap only queues an intent; the video page is built from that intent here, so it gets
		// the same extras a real start would.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		final VideoActivity video = controller.get();
		// Callers get a page whose video info is already bound, marked by danmakuSource being set.
		AppHarness.await("the video info", () -> video.danmakuSource != null);
		return controller;
	}

	/** Taps the cover, as a user starts playback, and lets the player stand-in prepare. */
	public static VideoView play(VideoActivity video) {
		video.findViewById(R.id.cover_img).performClick();
		// 200 ms of looper time lets the player prepare and start after the cover tap.
		idle(200);
		return (VideoView) video.findViewById(R.id.player);
	}

	/** Posts a form to the API stand-in as another client of the same user would; returns the HTTP code. */
	public static int post(String call, String form) throws IOException {
		// The endpoint is the server's base URL followed by the call name. The form is sent UTF-8
		// encoded, the body of the response is never read, and a connection failure is thrown as
		// IOException.
		HttpURLConnection http = (HttpURLConnection) new URL(AppTestRunner.api().baseUrl() + call).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return http.getResponseCode();
	}

	/** Lets ms of main-looper time pass (the player and danmaku stand-ins run on it). */
	public static void idle(long ms) {
		// Runs the main looper's queued and delayed tasks up to ms ahead; 0 runs only what is due
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static View findVideoRow(View view, String videoId) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Each adapter row is built with getView and no recycled view, so rows that are not on
			// screen are searched too; a null adapter counts as no rows.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View found = findVideoRow(list.getAdapter().getView(i, null, list), videoId);
				if (found != null) {
					return found;
				}
			}
			return null;
		}
		// A row matches when it is a HomeListItemVideo whose tag_item_id tag equals the video id
		// string.
		if (view instanceof HomeListItemVideo && videoId.equals(view.getTag(R.id.tag_item_id))) {
			return view;
		}
		// Other groups are searched child by child, and the first match wins.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findVideoRow(group.getChildAt(i), videoId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean tipsShown(VideoActivity video) {
		return video.findViewById(R.id.tips_view).getVisibility() == View.VISIBLE;
	}

	@Test
	public void playPauseSeekAndFullscreen() {
		VideoActivity video = openFromHome("3001").get();
		assertEquals("新手攻略第一集", ((TextView) video.findViewById(R.id.live_title)).getText().toString());

		VideoView player = play(video);
		// prepared: the cover goes, the controls show, and the first buffering shows the tips
		assertEquals(View.INVISIBLE, video.findViewById(R.id.cover_img).getVisibility());
		MediaController controls = (MediaController) video.findViewById(R.id.player_controller);
		assertTrue(controls.isShowing());
		// The tips show during the first buffering and are gone after another 100 ms.
		assertTrue(tipsShown(video));
		idle(100);
		assertFalse(tipsShown(video));
		assertTrue(player.isPlaying());

		controls.findViewById(R.id.pause).performClick();
		assertFalse(player.isPlaying());
		// a call that ends while the viewer has paused leaves the video paused
		TelephonyManager phone = (TelephonyManager) video.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and then idle while the viewer has paused must not resume playback.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(200);
		assertFalse(player.isPlaying());
		controls.findViewById(R.id.pause).performClick();
		assertTrue(player.isPlaying());
		// a call stops the playing video, and its end starts it again
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// A call on a playing video pauses it within 50 ms, and the end of the call restarts it.
		idle(50);
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(200);
		assertTrue(player.isPlaying());

		SeekBar bar = (SeekBar) controls.findViewById(R.id.instantProgress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		// Setting progress between the start and end of a touch seeks. With 500 on this bar, the
		// position must reach at least half of STAND_IN_DURATION, and the seek shows the tips
		// again.
		bar.setProgress(500);
		seek.onStopTrackingTouch(bar);
		assertTrue(player.getCurrentPosition() >= VideoView.STAND_IN_DURATION / 2);
		assertTrue(tipsShown(video));
		idle(100);
		assertFalse(tipsShown(video));

		video.findViewById(R.id.fullscreen_orientation).performClick();
		// Back while in landscape only returns to portrait; the page stays open.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		video.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		assertFalse(video.isFinishing());
	}

	@Test
	public void networkChangesAreToldToTheViewer() {
		VideoActivity video = openFromHome("3101").get();
		play(video);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A connected mobile network, announced by the connectivity broadcast, must bring the
		// warning about playing over a mobile network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// idle(0) runs the receiver's posted work before the toast is read.
		idle(0);
		assertEquals("你正在使用2G/3G/4G网络播放视频", ShadowToast.getTextOfLatestToast());

		// With no active network the broadcast must bring the disconnected toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("网络断开，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}
}
