/*
 * Covers two screens reached from SettingsActivity. About shows the version and has two buttons,
 * each opening a SpecialActivity page with its own title and URL. Help has a feedback form: it is
 * refused when empty or shorter than ten characters, and otherwise sent to the API server, where
 * the stored entry carries the user id and the app version.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J28 feedback from Help and J29 Settings -> About with its pages. */
@RunWith(AppTestRunner.class)
public class SettingsHelpAboutTest {

	private static SettingsActivity settings() {
		// Each call builds and fully sets up a new SettingsActivity, so tests share no settings
		// screen.
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void aboutShowsTheVersionAndOpensThePrivacyAndConventionPages() {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.aboutBtn).performClick();
		AboutActivity about = AppHarness.next(settings, AboutActivity.class);
		// The label is built from the app version, 1.0.0, the same value the feedback entry below
		// stores.
		assertEquals("version 1.0.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

		about.findViewById(R.id.btn_show_privacy).performClick();
		SpecialActivity privacy = AppHarness.next(about, SpecialActivity.class);
		assertTrue(AppHarness.screenText(privacy).contains("隐私声明"));
		assertEquals("http://www.live-app.example/special/privacy/", shadowOf(privacy.webView).getLastLoadedUrl());

		// The same AboutActivity is clicked again, and AppHarness.next takes the newly started
		// page, so privacy and convention are checked on separate SpecialActivity instances.
		about.findViewById(R.id.btn_show_convention).performClick();
		SpecialActivity convention = AppHarness.next(about, SpecialActivity.class);
		assertTrue(AppHarness.screenText(convention).contains("服务条款"));
		assertEquals("http://www.live-app.example/special/convention/",
				shadowOf(convention.webView).getLastLoadedUrl());
	}

	@Test
	public void helpSendsFeedbackOfTenCharactersAndRefusesShorter() throws Exception {
		String userId = HomeHotTest.newUser();
		AppHarness.signIn(userId);
		SettingsActivity settings = settings();
		settings.findViewById(R.id.helpBtn).performClick();
		final MineHelpActivity help = AppHarness.next(settings, MineHelpActivity.class);
		EditText text = (EditText) help.findViewById(R.id.feedbackEdit);

		// With the field still empty, the send action asks for content and nothing is sent.
		MineProfileTest.clickAction(help);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// Nine characters is one short of the ten-character minimum, so the form is refused and
		// stays open.
		text.setText("123456789");
		MineProfileTest.clickAction(help);
		assertEquals("反馈内容不能少于10个字", ShadowToast.getTextOfLatestToast());
		assertFalse(help.isFinishing());

		// Ten characters followed by the new user's id makes this text unique among stored
		// feedback, so the entry can be found again below.
		String content = "1234567890 " + userId;
		text.setText(content);
		MineProfileTest.clickAction(help);
		AppHarness.await("the feedback", () -> help.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = null;
		// Keeps the last stored entry whose content matches exactly; if none matches, kept stays
		// null and the next assert fails.
		for (Map<String, String> f : AppTestRunner.api().feedback()) {
			if (content.equals(f.get("content"))) {
				kept = f;
			}
		}
		assertEquals(userId, kept.get("userId"));
		assertEquals("1.0.0", kept.get("version"));
	}
}
