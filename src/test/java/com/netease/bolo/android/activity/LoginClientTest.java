/*
 * Runs the login client library against the sign-in test server, one call after another, and reads
 * each result from a handler registered with the client. The client numbers its requests and puts
 * the number in arg2; the handler files a copy of each message under that number, and result()
 * waits for it. The long test walks through login, token check, tickets, the share-login web
 * window and ticket exchange, token update, logout and a refused check. The short one logs in
 * after the client's id and key are cleared.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.loginapi.INELoginAPI;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;
import com.netease.loginapi.ui.ShareLoginListener;
import com.netease.loginapi.ui.ShareLoginWebView;
import com.netease.loginapi.util.Md5Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import standin.login.LoginStandInServer;

/** J32: the login client's calls against the sign-in stand-in, each reported through a registered handler. */
@RunWith(AppTestRunner.class)
public class LoginClientTest {

	/** Results by request id (arg2), as the client sends them. */
	private final Map<Integer, Message> results = new HashMap<Integer, Message>();
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
		// The looper recycles a message after handling it, so a copy is kept; a later message with
		// the same arg2 replaces the earlier one.
		results.put(msg.arg2, Message.obtain(msg));
		return true;
	});

	private Message result(final int requestId) {
		// Waits until a message with this request id has arrived; the request must already have
		// been started.
		AppHarness.await("the result of request " + requestId, () -> results.containsKey(requestId));
		return results.get(requestId);
	}

	/** A phone whose ids the tickets query can send (the client keeps the context it was created with). */
	private static void completeDeviceIds(Context context) {
		// The permission lets the client read the device id set on the next line.
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	@Test
	public void loginClientCallsReportTheirResults() throws Exception {
		final LoginStandInServer server = AppTestRunner.login();
		server.addAccount("client@163.com", "pw123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final INELoginAPI api = NELoginAPIFactory.getInstance();
		// The device ids go on the context the client holds, not on the activity.
		completeDeviceIds(api.getApplicationContext());
		api.registerHandler(handler);

		assertEquals(106, result(api.requestURSLogin("client@163.com", "pw123456")).what);
		// The token from this first login is kept, to check later that the exchanged token differs
		// and that logout leaves this one valid.
		String loginToken = NEConfig.getToken();
		login.requestCheckToken(login.findViewById(R.id.login_button));
		assertEquals(107, result(login.lastResult).what);

		Message tickets = result(api.requestGetTickets());
		assertEquals(109, tickets.what);
		String ticket = null;
		JSONArray list = new JSONArray((String) tickets.obj);
		// Picks this account's ticket from the JSON array; with several entries the last one wins,
		// and with none the ticket stays null.
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			if ("client@163.com".equals(o.getString("username"))) {
				ticket = o.getString("ticket");
			}
		}
		// the share-login window: the page gets the tickets, the user picks one, the app exchanges it
		final ShareLoginWebView window = new ShareLoginWebView(login);
		((ViewGroup) login.findViewById(android.R.id.content)).addView(window);
		// A one-element array lets the listener hand out the exchange's request id; -1 means no
		// exchange has started yet.
		final int[] exchange = {-1};
		window.init((String) tickets.obj, 1, new ShareLoginListener() {
			@Override
			public void selectTicket(String selected) {
				exchange[0] = api.requestExchangeToken(selected);
			}

			@Override
			public void close() {
			}
		});
		ShadowWebView page = shadowOf(window);
		assertTrue(page.getLastLoadedUrl().startsWith(server.baseUrl() + "/sharelg/view.do?id=" + NEConfig.getId()));
		// The test fetches the window's URL itself to check that the server answers the page.
		assertEquals(200, ((HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection()).getResponseCode());
		// Finishing the page hands it the tickets, which shows up as a javascript:dataready URL
		// load.
		page.getWebViewClient().onPageFinished(window, page.getLastLoadedUrl());
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:dataready('[{"));
		JSONObject call = new JSONObject().put("method", "selectTicket").put("id", 7)
				.put("data", new JSONObject().put("ticket", ticket));
		// The page's bridge call arrives through onJsPrompt as a "jsbridge:" message; selectTicket
		// with call id 7 triggers the listener above.
		assertTrue(page.getWebChromeClient().onJsPrompt(window, "", "jsbridge:" + call, "",
				new JsPromptResult(r -> { })));
		AppHarness.await("the ticket exchange", () -> exchange[0] >= 0);
		assertEquals(110, result(exchange[0]).what);
		window.notifyLoginSuccess();
		// After notifyLoginSuccess, the reply to the page carries the same id 7 and code 0.
		AppHarness.await("the reply to the page", () -> page.getLastLoadedUrl().contains("_reply(7,{\"code\":0})"));
		String exchanged = NEConfig.getToken();
		assertNotEquals(loginToken, exchanged);
		assertEquals("client@163.com", server.usernameOf(exchanged));
		// A ticket that was already exchanged is refused the second time.
		Message reused = result(api.requestExchangeToken(ticket));
		assertEquals(410, reused.what);
		assertEquals(LoginStandInServer.RESULT_BAD_TICKET, reused.arg1);

		// a token signed in elsewhere moves to this app and device; a second update finds it up to date
		String elsewhere = server.issueToken("client@163.com", "other_product");
		Message updated = result(api.requestUpdateToken(NEConfig.getId(), NEConfig.getKey(), elsewhere));
		assertEquals(111, updated.what);
		assertEquals(0, updated.arg1);
		// The token from the other product is invalidated, and a new token for the same user takes
		// its place in NEConfig.
		assertFalse(server.isTokenValid(elsewhere));
		assertEquals("client@163.com", server.usernameOf(NEConfig.getToken()));
		Message upToDate = result(api.requestUpdateToken(NEConfig.getId(), NEConfig.getKey(), NEConfig.getToken()));
		assertEquals(111, upToDate.what);
		assertEquals(LoginStandInServer.RESULT_UP_TO_DATE, upToDate.arg1);

		String current = NEConfig.getToken();
		assertEquals(108, result(api.requestLogout()).what);
		assertFalse(server.isTokenValid(current));
		Message refused = result(api.requestCheckToken());
		assertEquals(407, refused.what);
		assertEquals(LoginStandInServer.RESULT_BAD_TOKEN, refused.arg1);
		// Logout ended only the current token; the one from the first login still validates.
		assertTrue(server.isTokenValid(loginToken));
		api.removeHandler(handler);
	}

	@Test
	public void loginAskedBeforeTheClientHasItsIdIsAnsweredUnderItsOwnId() throws Exception {
		AppTestRunner.login().addAccount("early@163.com", "pw654321");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		INELoginAPI api = NELoginAPIFactory.getInstance();
		api.registerHandler(handler);
		// a fresh install: the client has no id and key yet, and the screen's own init is under way
		NEConfig.setId(null);
		NEConfig.setKey(null);
		// This three-argument form is given the MD5 of the password rather than the plain text.
		int request = api.requestURSLogin("early@163.com", Md5Util.md5("pw654321"), true);
		assertEquals(106, result(request).what);
		assertEquals("early@163.com", NEConfig.getUserName());
		api.removeHandler(handler);
		login.finish();
	}
}
