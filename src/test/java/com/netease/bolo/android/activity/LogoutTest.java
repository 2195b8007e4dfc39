/*
 * Drives the Mine tab's logout flow under Robolectric. A session and a cookie are seeded, then
 * Mine is opened from the home screen. The logout dialog is dismissed once and confirmed once.
 * tapLogout serves both rounds and returns a freshly shown dialog each time. After confirmation,
 * the home tabs that need a session must lead to LoginActivity instead.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.CookieManager;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J24: Mine's log out asks first; confirming clears the session and the cookies, cancelling keeps them. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

	/**
	 * Clicks logout and takes the most recent dialog Robolectric recorded; the assertion stops the
	 * test at once if the click showed none.
	 */
	private static Dialog tapLogout(HomeMineActivity mine) {
		mine.findViewById(R.id.logout_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void confirmClearsTheSessionAndCancelKeepsIt() throws Exception {
		// All four session values are filled so isLoggedIn starts true; the token is issued by the
		// test API server, so the server accepts it for user 1002.
		SessionManager.setUserId("1002");
		SessionManager.setToken(AppTestRunner.api().issueToken("1002"));
		SessionManager.setUrsToken("urs-logout");
		SessionManager.setNewToken(CryptoUtil.buildSignature(String.valueOf(System.currentTimeMillis())));
		// A cookie is set so confirming can prove cookies are wiped as well; a null getCookie
		// later means none remain for that address.
		CookieManager.getInstance().setCookie("http://www.video-portal.example/", "session=1");

		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.navigation_mine).performClick();
		HomeMineActivity mine = AppHarness.next(home, HomeMineActivity.class);

		// Cancel must close the dialog and leave both the session and the Mine screen as they
		// were.
		Dialog dialog = tapLogout(mine);
		dialog.findViewById(R.id.btn_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(SessionManager.isLoggedIn());
		assertFalse(mine.isFinishing());

		// A second tap opens a new dialog; confirming ends the session, clears the cookies and
		// finishes Mine.
		tapLogout(mine).findViewById(R.id.btn_dialog_confirm).performClick();
		assertFalse(SessionManager.isLoggedIn());
		assertNull(CookieManager.getInstance().getCookie("http://www.video-portal.example/"));
		assertTrue(mine.isFinishing());

		// With no session, both the favourites tab and the Mine tab are expected to start
		// LoginActivity.
		home.findViewById(R.id.navigation_favorite).performClick();
		AppHarness.next(home, LoginActivity.class);
		home.findViewById(R.id.navigation_mine).performClick();
		AppHarness.next(home, LoginActivity.class);
	}
}
