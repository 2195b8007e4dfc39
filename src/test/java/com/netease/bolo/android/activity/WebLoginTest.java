/*
 * Checks the QQ and Weibo web login pages by calling the callbacks their pages would call, since
 * no page runs here. Each test opens the login screen once credentials are in and clicks a web
 * login button. It takes the opened page from AppHarness.next and checks the URL its WebView
 * loaded. The QQ page turns a URS token into a session and reports RESULT_OK, which the test
 * passes back to the login screen by hand; the Weibo page takes a user id and app token at once,
 * or a failure flag.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CredentialStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J21: the QQ and Weibo login pages; Robolectric loads no page, so the test calls their JS interface. */
@RunWith(AppTestRunner.class)
public class WebLoginTest {

	private static LoginActivity loginScreen() {
		// The page URLs checked below carry this id and key, so the screen is built only once the
		// credential store has them.
		AppHarness.await("the URS id and key from the API", () -> CredentialStore.hasCredentials());
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static String pageUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.login_webview)).getLastLoadedUrl();
	}

	@Test
	public void qqPageHandsAUrsTokenThatBecomesASession() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_qq_web).performClick();
		final QQLoginActivity qq = AppHarness.next(login, QQLoginActivity.class);
		// The URL is also the assertion message, so a failure prints what was loaded.
		assertTrue(pageUrl(qq), pageUrl(qq).contains("type=qq&platform=2&id=standin-urs-id&key=standin-urs-key"));

		// a token that the sign-in service never issued
		qq.loginResultUrs("standin-urs-id", "1", "", "urs-made-up");
		// A refused token only shows the login_failed toast: the page stays open and no session is
		// kept.
		AppHarness.await("the refusal", () -> qq.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(qq.isFinishing());
		assertFalse(SessionManager.isLoggedIn());

		// A token issued by the test runner's login service, which maps to user 1002 as asserted
		// below.
		qq.loginResultUrs("standin-urs-id", "1", "", AppTestRunner.login().issueToken("xiaohong@163.com", "bolo"));
		AppHarness.await("the page to close", () -> qq.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
		assertEquals("1002", SessionManager.getUserId());
		assertTrue(SessionManager.isLoggedIn());

		// Robolectric does not route the QQ page's result back, so the test delivers RESULT_OK
		// itself; the login screen then finishes with RESULT_OK too.
		shadowOf(login).receiveResult(new Intent(login, QQLoginActivity.class), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void weiboPageHandsTheAppTokenOrAFailure() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_weibo_web).performClick();
		WeiboLoginActivity failed = AppHarness.next(login, WeiboLoginActivity.class);
		assertTrue(pageUrl(failed), pageUrl(failed).contains("type=weibo&platform=2&id=standin-urs-id&key=standin-urs-key"));
		// Status "0" with an empty id and token is a failure: the page closes anyway, without a
		// session.
		failed.loginResult("0", "", "");
		assertTrue(failed.isFinishing());
		assertFalse(SessionManager.isLoggedIn());

		login.findViewById(R.id.login_weibo_web).performClick();
		WeiboLoginActivity weibo = AppHarness.next(login, WeiboLoginActivity.class);
		// Unlike QQ, the Weibo page gets the app's own token from the API server together with the
		// user id.
		weibo.loginResult("1", "1002", AppTestRunner.api().issueToken("1002"));
		assertEquals(Activity.RESULT_OK, shadowOf(weibo).getResultCode());
		assertTrue(SessionManager.isLoggedIn());
	}
}
