/*
 * Checks what the home screen does with a stored session when it starts. storeSession writes a
 * session through SessionManager and reloads it from SecurePreferences. Building HomeMainActivity
 * then starts a sync against the API server, and the tests read that server's per-user sync count
 * and use its token expiry. LoginManager.syncStarted is static state shared by all tests: it is
 * reset before each one and read to see the reply has been handled.
 */
package com.netease.bolo.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.activity.HomeMainActivity;
import com.netease.bolo.android.common.util.SecurePreferences;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** J6: at the home screen's start a stored session syncs the user info; a refused token logs out. */
@RunWith(AppTestRunner.class)
public class TokenCheckTest {

	/**
	 * Saves a session as LoginActivity.saveSession does, then reads it back through SecurePreferences as
	 * the next start of the app does.
	 */
	public static void storeSession(String userId, String token) {
		SessionManager.setUserId(userId);
		SessionManager.setToken(token);
		SessionManager.setUrsToken("urs-token-" + userId);
		SessionManager.setThirdLogin("");
		// The new token is a signature over the current time in milliseconds, so it differs from
		// call to call.
		SessionManager.setNewToken(CryptoUtil.buildSignature(String.valueOf(System.currentTimeMillis())));
		SecurePreferences.init(RuntimeEnvironment.getApplication());
		SessionManager.load(SecurePreferences.getInstance());
	}

	@Before
	public void noSyncLeftOver() {
		// static: a sync an earlier test left unanswered would block this one
		LoginManager.syncStarted = false;
	}

	@Test
	public void storedSessionSyncsAtStartAndStays() {
		storeSession("1001", AppTestRunner.api().issueToken("1001"));
		assertTrue(SessionManager.isLoggedIn());
		// Counted before the screen starts, so the wait can tell this start's sync from any
		// earlier one.
		int synced = AppTestRunner.api().syncCount("1001");
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		// The count shows the server got the request; syncStarted back at false is taken as the
		// app having handled the reply.
		AppHarness.await("the sync reply", () -> AppTestRunner.api().syncCount("1001") > synced && !LoginManager.syncStarted);
		assertTrue(SessionManager.isLoggedIn());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void refusedTokenLogsOutWithTheExpiryToast() {
		String token = AppTestRunner.api().issueToken("1001");
		storeSession("1001", token);
		// Expired after storing, so the session looks valid on the device and only the server
		// refuses it.
		AppTestRunner.api().expireToken(token);
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		AppHarness.await("the expiry toast", () -> home.getString(R.string.token_expiration_hint)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SessionManager.isLoggedIn());
		// Reloading from storage shows the logout cleared the saved session too, not only the one
		// in memory.
		SessionManager.load(SecurePreferences.getInstance());
		assertFalse("the stored session is gone", SessionManager.isLoggedIn());
		assertEquals("", SessionManager.getUserId());
		// The logout leaves the home screen open.
		assertFalse(home.isFinishing());
	}
}
