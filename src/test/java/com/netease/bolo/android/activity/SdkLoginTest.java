/*
 * Checks third-party login through Weibo SSO and WeChat authorization. Static fields on
 * StandInWeiboApp and StandInWeChatApp decide whether each client counts as installed and what it
 * answers; the login screen's buttons start the flow; the outcome is read from the finishing
 * LoginActivity, SessionManager and the user record on the API server. The WeChat path needs an
 * extra step, weChatAnswers, which builds WXEntryActivity from the intent the client sent back. A
 * last case calls LoginManager.loginThirdParty directly with a token that was not issued for the
 * openId and waits for its listener.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.api.ActionListener;
import com.netease.bolo.android.api.LoginManager;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.StandInWeiboApp;
import com.tencent.mm.sdk.StandInWeChatApp;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J22: login through the Weibo client (SSO) and the WeChat client (auth code), then third-party login on the API. */
@RunWith(AppTestRunner.class)
public class SdkLoginTest {

	@After
	public void uninstallClients() {
		// These fields are static and outlive a test, so each one goes back to its default;
		// otherwise a later test would find the clients installed, or a cancelled WeChat result
		// still set.
		StandInWeiboApp.installed = false;
		StandInWeiboApp.uid = null;
		StandInWeChatApp.installed = false;
		StandInWeChatApp.authResult = BaseResp.ErrCode.ERR_OK;
	}

	/** The WeChat client's answer to the auth request, which it sends to WXEntryActivity (it finishes in onCreate). */
	private static void weChatAnswers(LoginActivity login) {
		// The client answers the auth request with an intent to WXEntryActivity. Creating that
		// activity delivers the answer to the login flow, and the activity must already be
		// finishing when onCreate returns.
		Intent answer = shadowOf(login).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
	}

	private static String nickOfSession() throws Exception {
		// The nick is read from the API server's record for the session's user id, so the check
		// covers the account on the server, not only the local session.
		return AppTestRunner.api().user(SessionManager.getUserId()).get("nick").getAsString();
	}

	@Test
	public void weiboSsoLogsIn() throws Exception {
		StandInWeiboApp.installed = true;
		// The SSO answer takes its user from these static fields; the name set here is the nick
		// that must end up on the server account.
		StandInWeiboApp.uid = "5550001";
		StandInWeiboApp.name = "微博网友甲";
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_weibo).performClick();
		// Login completes asynchronously, so the test polls until LoginActivity finishes, and only
		// then reads its result code.
		AppHarness.await("the login to finish", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SessionManager.isLoggedIn());
		assertEquals("微博网友甲", nickOfSession());
	}

	@Test
	public void weChatAuthLogsIn() throws Exception {
		StandInWeChatApp.installed = true;
		// Prepares the server side for this WeChat account first; the nick passed here is the one
		// the session must end up with.
		AppTestRunner.api().signInWeChat("wx-open-7001", "微信网友乙", 2, "");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_wechat).performClick();
		// Unlike the Weibo path, the WeChat answer must be delivered by hand before the login can
		// finish.
		weChatAnswers(login);
		AppHarness.await("the login to finish", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SessionManager.isLoggedIn());
		assertEquals("微信网友乙", nickOfSession());
	}

	@Test
	public void missingClientsAndCancelledAuthLeaveNoSession() {
		final LoginActivity weibo = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No Weibo client is installed yet, so the button shows the not-installed toast and starts
		// WeiboLoginActivity instead of SSO.
		weibo.findViewById(R.id.login_weibo).performClick();
		assertEquals(weibo.getString(R.string.login_activity_weibo_not_installed), ShadowToast.getTextOfLatestToast());
		assertEquals(WeiboLoginActivity.class.getName(), shadowOf(weibo).getNextStartedActivity().getComponent().getClassName());

		// installed, but nobody signed in to it: the user backs out of SSO
		StandInWeiboApp.installed = true;
		// The client is installed but uid is still null, so the SSO attempt ends as a cancel. The
		// test waits for the login_failure toast because it arrives asynchronously.
		weibo.findViewById(R.id.login_weibo).performClick();
		AppHarness.await("the cancel", () -> weibo.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast()));

		StandInWeChatApp.installed = true;
		// The WeChat client now answers with a user cancel, which shows the cancel toast, keeps
		// LoginActivity open and creates no session.
		StandInWeChatApp.authResult = BaseResp.ErrCode.ERR_USER_CANCEL;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_wechat).performClick();
		weChatAnswers(login);
		assertEquals(login.getString(R.string.weibosdk_demo_toast_auth_canceled), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(SessionManager.isLoggedIn());

		// a WeChat token that WeChat did not issue for the openId
		final Boolean[] result = {null};
		// Skips both clients and calls the API login directly. The one-element array lets the
		// listener hand back its result, with null meaning no answer yet; a token that does not
		// match the openId must come back as false.
		LoginManager.loginThirdParty(login, "weixin", "wx-open-7001", "not-issued", "冒名者", "", 1, new ActionListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish(boolean success) {
				result[0] = success;
			}
		});
		AppHarness.await("the refusal", () -> result[0] != null);
		assertFalse(result[0]);
		assertFalse(SessionManager.isLoggedIn());
	}
}
