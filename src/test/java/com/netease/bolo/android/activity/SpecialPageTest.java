/*
 * Drives SpecialActivity, the in-app web page that ActivityNavigator opens with a title and a URL.
 * Because the WebView loads nothing, the test calls the WebViewClient, WebChromeClient and
 * DownloadListener that the activity installed. It also calls the html5Util JavaScript interface
 * directly, as page script would. It checks the progress bar, that other links and downloads go
 * out to other apps, the share popup, and the bridge's login info, login round trip with reload,
 * and opening of videos and further pages.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.AppHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.share.ui.SharePopupWindow;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.Html5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J30: the special page's title, progress, JS bridge and share; Robolectric's WebView loads no page. */
@RunWith(AppTestRunner.class)
public class SpecialPageTest {

	private static final String URL = "http://www.live-app.example/special/summer/";

	private static SpecialActivity open() {
		// Every test starts from a fresh page with this same title and URL.
		Intent intent = ActivityNavigator.createSpecialIntent(RuntimeEnvironment.getApplication(), "夏日专题", URL);
		return Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call gives the next
		// activity started after the previous check.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void pageShowsItsTitleAndProgressAndSharesItself() {
		SpecialActivity special = open();
		ShadowWebView web = shadowOf(special.webView);
		assertTrue(AppHarness.screenText(special).contains("夏日专题"));
		assertEquals(URL, web.getLastLoadedUrl());

		// A page start followed by 40 percent progress shows the bar at 40. Reaching 100 and then
		// onPageFinished hides it.
		web.getWebViewClient().onPageStarted(special.webView, URL, null);
		web.getWebChromeClient().onProgressChanged(special.webView, 40);
		assertEquals(View.VISIBLE, special.progressBar.getVisibility());
		assertEquals(40, special.progressBar.getProgress());
		web.getWebChromeClient().onProgressChanged(special.webView, 100);
		web.getWebViewClient().onPageFinished(special.webView, URL);
		assertEquals(View.GONE, special.progressBar.getVisibility());

		// other schemes and downloads go to the system
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(special.webView, "tel:10086"));
		assertEquals("tel:10086", next(special).getDataString());
		// An apk download is handed out as an ACTION_VIEW intent rather than downloaded inside the
		// page.
		web.getDownloadListener().onDownloadStart(URL + "app.apk", "", "", "application/vnd.android.package-archive", 1);
		assertEquals(Intent.ACTION_VIEW, next(special).getAction());

		special.findViewById(R.id.text_view_action).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof SharePopupWindow);
		assertTrue(popup.isShowing());
	}

	@Test
	public void bridgeGivesLoginInfoLogsInAndOpensVideosAndPages() throws Exception {
		SpecialActivity special = open();
		Html5Util bridge = (Html5Util) shadowOf(special.webView).getJavascriptInterface("html5Util");
		// A session can remain from earlier tests, so logging out makes getLogininfo start from
		// its logged-out value, an empty string.
		if (SessionManager.isLoggedIn()) {
			SessionManager.logout(special);
		}
		assertEquals("", bridge.getLogininfo());

		// loginApp starts LoginActivity for a result. The session is then created directly, and
		// the result is delivered by hand through receiveResult.
		bridge.loginApp();
		Intent login = next(special);
		assertEquals(LoginActivity.class, shadowOf(login).getIntentClass());
		String userId = HomeHotTest.newUser();
		AppHarness.signIn(userId);
		int reloads = shadowOf(special.webView).getReloadInvocations();
		// A successful login result makes the page reload exactly once, so the page can read the
		// new login info.
		shadowOf(special).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("success", true));
		assertEquals(reloads + 1, shadowOf(special.webView).getReloadInvocations());
		JSONObject info = new JSONObject(bridge.getLogininfo());
		assertEquals(userId, info.getString("userId"));
		// The login info is JSON holding the user id and, as encryptToken, the value of
		// SessionManager.getNewToken.
		assertEquals(SessionManager.getNewToken(), info.getString("encryptToken"));

		// The numeric id reaches VideoActivity as the string extra videoId, here 3001 as "3001".
		bridge.openVideo(3001);
		Intent video = next(special);
		assertEquals(VideoActivity.class, shadowOf(video).getIntentClass());
		assertEquals("3001", video.getStringExtra("videoId"));

		// The page name becomes the last path segment under the same special path, so food gives
		// its own special URL, and the title is passed through unchanged.
		bridge.openNewSpecial("food", "美食专题");
		Intent page = next(special);
		assertEquals(SpecialActivity.class, shadowOf(page).getIntentClass());
		assertEquals("美食专题", page.getStringExtra("title"));
		assertEquals("http://www.live-app.example/special/food/", page.getStringExtra("url"));
	}
}
