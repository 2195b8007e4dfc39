/*
 * Tests password login through LoginActivity. The first test goes from Mine to the login screen,
 * picks an e-mail suffix suggestion and logs in. It then checks the session, the login client's
 * token against the API, and the user's nick and intro on Mine. The second test checks the
 * refusals in order: empty account, then empty password, then a wrong password reported by the
 * login server. After a refusal, the screen, its progress dialog and the session must stay as
 * before.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;
import com.netease.loginapi.NEConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** J20: account + password through the login client and the sign-in stand-in, then the app token. */
@RunWith(AppTestRunner.class)
public class PasswordLoginTest {

	@Test
	public void mineAsksForLoginAndShowsTheUserAfterIt() throws Exception {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		// Without a session, the Mine tab opens the login screen.
		home.findViewById(R.id.navigation_mine).performClick();
		final LoginActivity login = AppHarness.next(home, LoginActivity.class);
		// the account field suggests the e-mail suffixes; the user picks the first
		login.accountView.requestFocus();
		login.accountView.setText("xiaoming");
		AppHarness.await("the suggestions", () -> login.accountView.isPopupShowing());
		login.accountView.setListSelection(0);
		login.accountView.performCompletion();
		assertEquals("xiaoming@163.com", login.accountView.getText().toString());
		login.passwordView.setText("bolo1001");
		login.findViewById(R.id.login_button).performClick();

		AppHarness.await("the login to finish", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SessionManager.isLoggedIn());
		// the seeded account is user 1001 at every login
		assertEquals("1001", SessionManager.getUserId());
		// The login client's token is looked up on the API, proving the account maps to user 1001
		// there as well.
		assertEquals("1001", AppTestRunner.api().ursUser(NEConfig.getToken()));

		// Tapping Mine again after login must show the user, not the login screen.
		home.findViewById(R.id.navigation_mine).performClick();
		final HomeMineActivity mine = AppHarness.next(home, HomeMineActivity.class);
		final JsonObject user = AppTestRunner.api().user("1001");
		// Matching against all screen text keeps the test independent of which views show the nick
		// and the intro.
		AppHarness.await("Mine to show the user", () -> AppHarness.screenText(mine).contains(user.get("nick").getAsString())
				&& AppHarness.screenText(mine).contains(user.get("intro").getAsString()));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		// Registers an account whose password is right1, so wrong1 below passes the local checks
		// and is refused by the server.
		AppTestRunner.login().addAccount("refused@163.com", "right1");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_button).performClick();
		// The empty account check comes before the password check, so only that message appears.
		assertEquals(login.getString(R.string.login_activity_account_empty), ShadowToast.getTextOfLatestToast());

		login.accountView.setText("refused@163.com");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.login_activity_password_empty), ShadowToast.getTextOfLatestToast());

		login.passwordView.setText("wrong1");
		login.findViewById(R.id.login_button).performClick();
		// The server's refusal message is shown unchanged as the toast.
		AppHarness.await("the server's refusal", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refusal must also close the progress dialog and leave the user logged out.
		assertFalse(login.progressDialog.isShowing());
		assertFalse(SessionManager.isLoggedIn());
	}
}
