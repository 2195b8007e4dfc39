/*
 * Sends a push broadcast to PushMessageReceiver the way the push service does, then follows it
 * through. A notification is posted with the message's title and content. Its content intent
 * starts SpecialActivity, which shows the title and loads the link. Back from that page starts the
 * home screen. The payload nests JSON: an array of messages, each holding a message object whose
 * content field is itself a JSON string, hence content.toString().
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.receiver.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** J31: a push broadcast posts a notification whose tap opens the special page, which returns home. */
@RunWith(AppTestRunner.class)
public class PushNotificationTest {

	@Test
	public void pushedPageIsNotifiedAndOpensFromTheNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The title, content and link set here are what the notification and the page must later
		// show.
		JSONObject content = new JSONObject().put("type", "special").put("linkType", "h5")
				.put("title", "周末直播").put("content", "今晚八点开播")
				.put("link", "http://www.live-app.example/special/weekend/");
		JSONArray message = new JSONArray().put(new JSONObject().put("msgId", "m1")
				.put("message", new JSONObject().put("content", content.toString())));
		// the manifest's receiver has no intent filter: the push service addresses it by name
		app.sendBroadcast(new Intent(app, PushMessageReceiver.class).putExtra("topic", "app.example/broadcast")
				.putExtra("message", message.toString()));

		// Notifications are read from the shadow of the system NotificationManager, and the count
		// is awaited rather than asserted at once.
		final ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		AppHarness.await("the notification", () -> notifications.size() == 1);
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("周末直播", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今晚八点开播", shown.extras.getString(Notification.EXTRA_TEXT));

		// Sending the PendingIntent starts the activity from the application context, so the
		// started intent is read from the application's shadow.
		shown.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(SpecialActivity.class, shadowOf(tapped).getIntentClass());
		SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, tapped).setup().get();
		assertTrue(AppHarness.screenText(special).contains("周末直播"));
		assertEquals("http://www.live-app.example/special/weekend/", shadowOf(special.webView).getLastLoadedUrl());
		// Back on a page opened from a notification must start the home screen rather than just
		// close.
		special.onBackPressed();
		assertEquals(HomeMainActivity.class, shadowOf(shadowOf(special).getNextStartedActivity()).getIntentClass());
	}
}
