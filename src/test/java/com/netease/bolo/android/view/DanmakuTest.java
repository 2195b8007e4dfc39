/*
 * Checks the video page's bullet comments against the test runner's API and live servers. Viewer
 * is a second client: it gets an anonymous user id and token over HTTP, enters a room over a raw
 * socket, sends JSON lines and reads replies of one type. drawn renders the DanmakuView onto a
 * bitmap canvas and lists the texts it drew, which is how the tests see what is on screen. The
 * tests seek, toggle the switch and send from both the page and the Viewer. They also check
 * sending without login or text.
 */
package com.netease.bolo.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.activity.LoginActivity;
import com.netease.bolo.android.activity.VideoActivity;
import com.netease.bolo.android.activity.VideoPlayTest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import master.flame.danmaku.ui.widget.DanmakuView;

/** J15: the danmaku of a video: its history in time, the switch, and bullets sent in the live room. */
@RunWith(AppTestRunner.class)
public class DanmakuTest {

	/** A second viewer in the live room, speaking the socket protocol itself. */
	private static final class Viewer {
		final Socket socket;
		final BufferedReader in;

		/**
		 * Posts an empty body to live/anonToken.htm for an anonymous id and token, then enters
		 * videoId's room; it fails unless the dashboard reply has code 200.
		 */
		Viewer(long videoId) throws IOException {
			HttpURLConnection http = (HttpURLConnection) new URL(AppTestRunner.api().baseUrl() + "live/anonToken.htm")
					.openConnection();
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			// Closing the output stream with nothing written sends the empty POST body.
			http.getOutputStream().close();
			JsonObject anon = JsonParser.parseReader(new InputStreamReader(http.getInputStream(),
					StandardCharsets.UTF_8)).getAsJsonObject();
			socket = new Socket(AppTestRunner.live().host(), AppTestRunner.live().port());
			// A read that gets nothing for 10 s throws instead of hanging the test.
			socket.setSoTimeout(10000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			JsonObject enter = new JsonObject();
			enter.addProperty("action", "enter");
			enter.addProperty("userId", anon.get("userId").getAsString());
			enter.addProperty("token", anon.get("token").getAsString());
			enter.addProperty("videoId", videoId);
			send(enter);
			assertEquals(200, next("dashboard").get("respCode").getAsInt());
		}

		void send(JsonObject message) throws IOException {
			OutputStream out = socket.getOutputStream();
			// One message per line: the JSON text followed by CRLF, the framing that next reads
			// back with readLine.
			out.write((message + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/**
		 * Skips every reply of another respType; it blocks until a match comes or the 10 s timeout
		 * throws.
		 */
		JsonObject next(String respType) throws IOException {
			while (true) {
				JsonObject o = JsonParser.parseString(in.readLine()).getAsJsonObject();
				if (respType.equals(o.get("respType").getAsString())) {
					return o;
				}
			}
		}
	}

	/** The texts the danmaku view draws now. */
	private static String drawn(DanmakuView danmaku) {
		// A fresh 480 by 300 canvas on each call, so its shadow holds only this draw's text
		// events; nothing drawn gives an empty string.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888));
		danmaku.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			text.append(shadow.getDrawnTextEvent(i).text).append('\n');
		}
		return text.toString();
	}

	@Test
	public void historyInTimeSwitchAndLiveBullets() throws IOException {
		AppHarness.signIn("1001");
		VideoActivity video = VideoPlayTest.openFromHome("3001").get();
		VideoPlayTest.play(video);
		final DanmakuView danmaku = (DanmakuView) video.findViewById(R.id.danmaku);
		// The seek and switch checks below need the history loaded.
		AppHarness.await("the bullet history", () -> danmaku.isPrepared());

		// seeking the player takes the danmaku along: "学到了" comes at 60 s
		SeekBar bar = (SeekBar) video.findViewById(R.id.instantProgress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		// Setting the bar between start and stop of tracking makes the player seek on release; the
		// bullet is not drawn until VideoPlayTest.idle(700) has run.
		bar.setProgress(990);
		seek.onStopTrackingTouch(bar);
		assertFalse(drawn(danmaku).contains("学到了"));
		VideoPlayTest.idle(700);
		assertTrue(drawn(danmaku).contains("学到了"));

		// The switch hides all bullets, so nothing at all is drawn; a second click shows them
		// again.
		video.findViewById(R.id.danmaku_switch).performClick();
		assertEquals("", drawn(danmaku));
		video.findViewById(R.id.danmaku_switch).performClick();
		assertTrue(drawn(danmaku).contains("学到了"));

		// The Viewer enters the same room before the page sends, so it receives the bullet.
		Viewer other = new Viewer(3001);
		// 44 characters: four runs of ten plus four more. The page sends only the first 40, so the
		// receiver gets text.substring(0, 40) without the last four.
		String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出的字";
		((EditText) video.findViewById(R.id.danmaku_input)).setText(text);
		video.findViewById(R.id.send_comment).performClick();
		JsonObject received = other.next("bulletMsg").getAsJsonObject("respBody").getAsJsonArray("list")
				.get(0).getAsJsonObject();
		assertEquals(text.substring(0, 40), received.getAsJsonObject("body").get("message").getAsString());
		// Sent under the signed-in user 1001.
		assertEquals("1001", received.getAsJsonObject("senderUser").get("userId").getAsString());
		VideoPlayTest.idle(1300);
		assertTrue(drawn(danmaku).contains(text.substring(0, 40)));

		JsonObject bullet = new JsonObject();
		bullet.addProperty("action", "bulletBroadcast");
		bullet.addProperty("message", "来自另一位观众");
		// The danmaku's current time, so the broadcast bullet falls at the point now on screen.
		bullet.addProperty("playTime", danmaku.getCurrentTime());
		other.send(bullet);
		AppHarness.await("the other viewer's bullet", () -> drawn(danmaku).contains("来自另一位观众"));
		other.socket.close();
	}

	@Test
	public void sendingAsksForLoginAndRefusesEmptyText() {
		// No one is signed in, so sending opens LoginActivity instead.
		VideoActivity video = VideoPlayTest.openFromHome("3301").get();
		VideoPlayTest.play(video);
		((EditText) video.findViewById(R.id.danmaku_input)).setText("你好");
		video.findViewById(R.id.send_comment).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(video).getNextStartedActivity().getComponent().getClassName());

		// Once signed in, an empty text is refused with the please_input_content toast.
		AppHarness.signIn("1002");
		((EditText) video.findViewById(R.id.danmaku_input)).setText("");
		video.findViewById(R.id.send_comment).performClick();
		assertEquals(video.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
	}
}
