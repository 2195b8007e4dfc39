/*
 * Drives the login screen's two links, reset password and register, each of which starts a
 * RegisterActivity around a WebView. For each, the test checks the URL the page loaded and whether
 * the reset hint is shown. It then gives the register WebView a two-entry history by hand, so the
 * first back press steps back inside the page and only the second one finishes the activity.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** J23: the register and reset-password pages that the login screen links to. */
@RunWith(AppTestRunner.class)
public class RegisterPageTest {

	@Test
	public void loginLinksToRegisterAndResetPagesWhereBackGoesBackInThePageFirst() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_reset_password).performClick();
		// AppHarness.next gives back the activity that the click started; the login screen stays
		// open, so the register click below starts a second, separate RegisterActivity.
		RegisterActivity reset = AppHarness.next(login, RegisterActivity.class);
		assertEquals(LoginActivity.RESET_PASSWORD_URL, shadowOf((WebView) reset.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(AppHarness.screenText(reset).contains(reset.getString(R.string.reset_password_hint)));

		login.findViewById(R.id.login_register).performClick();
		RegisterActivity register = AppHarness.next(login, RegisterActivity.class);
		WebView page = (WebView) register.findViewById(R.id.webview);
		ShadowWebView shadowPage = shadowOf(page);
		assertEquals(LoginActivity.REGISTER_URL, shadowPage.getLastLoadedUrl());
		assertTrue(AppHarness.screenText(register).contains(register.getString(R.string.mailbox_register)));
		// The register page uses the same activity class as the reset page, so the missing reset
		// hint is what shows this one is in register mode.
		assertFalse(AppHarness.screenText(register).contains(register.getString(R.string.reset_password_hint)));

		// a link in the page stays in the WebView, which (loading no page here) records both pages as shown
		String next = "http://signup.account-service.example/reg/step2.jsp";
		// The shadow WebView's history holds only what is pushed here; once the second entry is
		// pushed, back has a page to return to inside the WebView.
		shadowPage.pushEntryToHistory(LoginActivity.REGISTER_URL);
		// A link inside the site must load in the same WebView rather than leave it, and the
		// shadow records that load as the last loaded URL.
		shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, next);
		assertEquals(next, shadowPage.getLastLoadedUrl());
		shadowPage.pushEntryToHistory(next);
		// With two history entries, the first back press calls goBack once and the activity stays
		// open.
		register.onBackPressed();
		assertEquals(1, shadowPage.getGoBackInvocations());
		assertFalse(register.isFinishing());
		// After that goBack there is no earlier page left, so this back press finishes the
		// activity.
		register.onBackPressed();
		assertTrue(register.isFinishing());
	}
}
