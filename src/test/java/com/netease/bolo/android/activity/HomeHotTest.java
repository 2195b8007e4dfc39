/*
 * Drives the Hot tab's stack of video cards and holds helpers the other tab tests import: a raw
 * form POST to the shared API server, sign-up of a fresh user, main-looper idling and text
 * reading. Cards are reached through the activity's preview container, whose top view is the card
 * on show. Swipes are fed as touch events, and time moves only when the looper is idled. The tests
 * cover ranking, swipe, preview play and its pause on a ringing phone, share, favourite behind
 * login, and reload after a failed load.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;
import com.netease.bolo.android.view.CommonVideoView;
import com.netease.bolo.android.view.DragPreviewItem;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import standin.api.ApiServer;

/** J7: the Hot tab's ranked cards, swipe, preview play, favourite, share, reload and phone-call pause. */
@RunWith(AppTestRunner.class)
public class HomeHotTest {

	// ------------------------------------------------------------ helpers shared by the tab tests

	/** POSTs a form to the API stand-in, as another client of the server would. */
	static String post(String call, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.api().baseUrl() + call).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// A status of 400 or more makes getInputStream throw, so error replies are read from the
		// error stream and returned like any other body.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** A user of the test's own, {userId, token}: the first sign-in of a new account registers one. */
	static String[] signUp() throws Exception {
		// nanoTime makes each account name new, so every call yields a user no other test shares.
		String account = "tabs-" + System.nanoTime() + "@163.com";
		AppTestRunner.login().addAccount(account, "pw123456");
		// The token issued for the account is exchanged through ursLogin, whose reply carries the
		// userId and token returned below.
		String reply = post("user/ursLogin.htm", "ursToken=" + AppTestRunner.login().issueToken(account, "bolo"));
		com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(reply).getAsJsonObject();
		return new String[] {o.get("userId").getAsString(), o.get("token").getAsString()};
	}

	static String newUser() throws Exception {
		return signUp()[0];
	}

	static void idle(long ms) {
		// Runs the main-looper tasks that fall due within ms of fake time, advancing the clock by
		// that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// ------------------------------------------------------------

	static HomeHotActivity openHotTab() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.navigation_new).performClick();
		return AppHarness.next(home, HomeHotActivity.class);
	}

	static DragPreviewItem top(HomeHotActivity hot) {
		return (DragPreviewItem) hot.previewContainer.getTopView();
	}

	static DownloadTask topVideo(HomeHotActivity hot) {
		String title = text(top(hot), R.id.title);
		for (DownloadTask video : hot.videos) {
			// Finds the card's video by comparing the shown title with each video's
			// getThumbnailUrl; when nothing matches, the test fails.
			if (title.equals(video.getThumbnailUrl())) {
				return video;
			}
		}
		throw new AssertionError("no video on the top card");
	}

	static CommonVideoView player(DragPreviewItem card) {
		return (CommonVideoView) card.findViewById(R.id.video_view);
	}

	/** Drags the top card sideways by its width and lets go. */
	static void swipe(HomeHotActivity hot) {
		View card = top(hot);
		// Starts at the card's centre, then makes five moves of width/5 each, 20 ms apart, and an
		// up a full width to the right at 120 ms; for a 500-pixel card the moves land at +100 to
		// +500.
		float x = card.getLeft() + card.getWidth() / 2f;
		float y = card.getTop() + card.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		hot.previewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			hot.previewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					x + i * card.getWidth() / 5f, y, 0));
		}
		hot.previewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP,
				x + card.getWidth(), y, 0));
		// The 400 ms idle lets the timed work after the release run before the caller reads the
		// new top card.
		idle(400);
	}

	@Test
	public void rankedCardsSwipeToTheNextPlayAndPauseOnACall() {
		final HomeHotActivity hot = openHotTab();
		AppHarness.await("the ranked cards", () -> !hot.videos.isEmpty());
		// The 300 ms idle lets delayed work after the cards arrive run before the top card is
		// read.
		idle(300);
		DragPreviewItem first = top(hot);
		// video/rank.htm: most played first (seed: 3101 with 22000 plays, then 3001 with 15200)
		assertEquals("夏日音乐节", text(first, R.id.title));
		assertEquals("音乐频道", text(first, R.id.author_name));
		// on mobile data (Robolectric's network) the top card starts its preview by itself
		assertTrue(player(first).isPlaying());

		swipe(hot);
		DragPreviewItem second = top(hot);
		// An identity check: after the swipe, the top view must be a different card object.
		assertTrue(second != first);
		assertEquals("新手攻略第一集", text(second, R.id.title));
		// The old card stops at the swipe, and the new one plays only after its own 300 ms idle.
		assertFalse(player(first).isPlaying());
		idle(300);
		assertTrue(player(second).isPlaying());

		TelephonyManager phone = (TelephonyManager) hot.getSystemService(Context.TELEPHONY_SERVICE);
		// The TelephonyManager shadow passes the ringing state to its call-state listeners; the 50
		// ms idle lets the activity act on it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(50);
		assertFalse(player(second).isPlaying());
		assertEquals(View.VISIBLE, second.findViewById(R.id.play_btn).getVisibility());
		// the play button continues the paused preview
		second.findViewById(R.id.play_btn).performClick();
		assertTrue(player(second).isPlaying());

		second.findViewById(R.id.share_action).performClick();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void favouriteAsksForLoginFirstThenToggles() throws Exception {
		final HomeHotActivity hot = openHotTab();
		AppHarness.await("the ranked cards", () -> !hot.videos.isEmpty());
		idle(300);
		top(hot).findViewById(R.id.favorite_action).performClick();
		// While signed out, the favourite button starts LoginActivity for a result, with request
		// code 1001, instead of calling the server.
		ShadowActivity.IntentForResult login = shadowOf(hot).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);

		String user = newUser();
		AppHarness.signIn(user);
		// The list is kept by identity, so the wait below ends when the activity swaps in a new
		// list after the login result.
		final java.util.List<DownloadTask> before = hot.videos;
		shadowOf(hot).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		AppHarness.await("the cards reloaded", () -> hot.videos != before);
		idle(300);
		// The top card is looked up again after the reload, since the cards were rebuilt.
		DownloadTask video = topVideo(hot);
		long videoId = Long.parseLong(video.getId());

		top(hot).findViewById(R.id.favorite_action).performClick();
		AppHarness.await("the favourite", () -> AppTestRunner.api().favorsOf(user).contains(videoId));
		AppHarness.await("the toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a favourite, isPaused reads true for the video, and the unfavourite clears it
		// again.
		assertTrue(video.isPaused());

		top(hot).findViewById(R.id.favorite_action).performClick();
		AppHarness.await("the favourite removed", () -> !AppTestRunner.api().favorsOf(user).contains(videoId));
		AppHarness.await("the favourite flag cleared", () -> !video.isPaused());
	}

	@Test
	public void afterAFailedLoadTheReloadBringsTheCards() {
		String base = System.getProperty(BoloApi.BASE_URL_PROPERTY);
		final HomeHotActivity hot;
		try {
			// a base the stand-in answers with 404
			System.setProperty(BoloApi.BASE_URL_PROPERTY, AppTestRunner.api().baseUrl() + "gone/");
			hot = openHotTab();
			AppHarness.await("the failure tips", () -> hot.tipsView.getCurrentTips() == 1);
		} finally {
			// Restored before the reload click, so the reload goes to the live base URL.
			System.setProperty(BoloApi.BASE_URL_PROPERTY, base);
		}
		assertTrue(hot.videos.isEmpty());
		hot.tipsView.findViewById(R.id.tip_reload).performClick();
		AppHarness.await("the cards", () -> !hot.videos.isEmpty());
		// getCurrentTips reads 1 after the failed load and 3 once the cards are shown.
		assertEquals(3, hot.tipsView.getCurrentTips());
		assertEquals("夏日音乐节", text(top(hot), R.id.title));
	}
}
