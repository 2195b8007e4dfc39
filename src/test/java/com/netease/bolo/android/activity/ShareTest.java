/*
 * Shares from three screens through the share popup and checks what each client answer leads to: a
 * toast, a broadcast, and a per-id counter in ShareManager's private static map shareResults.
 * Static fields on StandInWeiboApp and StandInWeChatApp switch each client on and set the result
 * it returns. The helpers wait for the intent the client sends back and create WBEntryActivity or
 * WXEntryActivity from it, which delivers the result to the app. The counter is read before and
 * after each share, so only a success may raise it, and by exactly one.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.config.BroadcastActions;
import com.netease.bolo.android.share.sdk.ShareManager;
import com.netease.bolo.android.wbapi.WBEntryActivity;
import com.netease.bolo.android.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.StandInWeiboApp;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.StandInWeChatApp;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J19: share from the video page, the hot card and the channel page through Weibo or WeChat. */
@RunWith(AppTestRunner.class)
public class ShareTest {

	@After
	public void uninstallClients() {
		// The client fields are static, so after each test they go back to not installed and a
		// successful result.
		StandInWeiboApp.installed = false;
		StandInWeiboApp.shareResult = WBConstants.ErrorCode.ERR_OK;
		StandInWeChatApp.installed = false;
		StandInWeChatApp.shareResult = BaseResp.ErrCode.ERR_OK;
	}

	@SuppressWarnings("unchecked")
	private static int recorded(String shareId) throws Exception {
		// shareResults is private to ShareManager, so it is read by reflection. An id with no
		// entry counts as 0; for example, a first share of videoId_3001 gives before 0 and after
		// 1.
		Field field = ShareManager.class.getDeclaredField("shareResults");
		field.setAccessible(true);
		Integer count = ((Map<String, Integer>) field.get(null)).get(shareId);
		return count == null ? 0 : count;
	}

	/** Picks a channel in the share popup that is showing. */
	private static void pick(int channel) {
		// The application's latest popup window is taken to be the share popup just opened; if it
		// is not showing, the assert fails.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(channel).performClick();
	}

	/** The Weibo client's answer, which it sends to WBEntryActivity (it finishes in onCreate, so goes no further). */
	private static WBEntryActivity weiboAnswer(final Activity from) {
		final Intent[] answer = new Intent[1];
		// Polls until the activity has started something. The assignment inside the lambda keeps
		// the intent, because getNextStartedActivity removes each intent it returns.
		AppHarness.await("the Weibo client's answer", () -> (answer[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(WBConstants.ACTION_SDK_REQ_ACTIVITY, answer[0].getAction());
		// Only create runs, with no start or resume, because the entry activity finishes during
		// onCreate.
		return Robolectric.buildActivity(WBEntryActivity.class, answer[0]).create().get();
	}

	/** The WeChat client's answer, which it sends to WXEntryActivity (it finishes in onCreate). */
	private static WXEntryActivity weChatAnswer(final Activity from) {
		final Intent[] answer = new Intent[1];
		AppHarness.await("the WeChat client's answer", () -> (answer[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		// As on the Weibo side, only create runs; the WeChat result is delivered during it.
		return Robolectric.buildActivity(WXEntryActivity.class, answer[0]).create().get();
	}

	private static boolean broadcast(String action) {
		// Searches every broadcast sent so far in the application, so a matching broadcast from
		// earlier in the same test also counts.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> action.equals(i.getAction()));
	}

	@Test
	public void videoPageSharesThroughWeibo() throws Exception {
		StandInWeiboApp.installed = true;
		// The count is read before sharing so the check holds whatever earlier tests left in the
		// static map.
		int before = recorded("videoId_3001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoId", "3001");
		final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// danmakuSource being set marks the video info as loaded, so the share button has a video
		// to share.
		AppHarness.await("the video info", () -> video.danmakuSource != null);
		video.findViewById(R.id.video_content_share_button).performClick();
		pick(R.id.share_popup_weibo);

		WBEntryActivity entry = weiboAnswer(video);
		assertEquals("分享成功，感谢分享", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, recorded("videoId_3001"));
		assertTrue(entry.isFinishing());
		assertTrue(broadcast(BroadcastActions.shareSucceededAction));
	}

	@Test
	public void hotCardSharesThroughWeChat() throws Exception {
		StandInWeChatApp.installed = true;
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.navigation_new).performClick();
		final HomeHotActivity hot = AppHarness.next(home, HomeHotActivity.class);
		// The share button belongs to the top card, so the test waits for both the data and the
		// top view.
		AppHarness.await("the ranked cards", () -> !hot.videos.isEmpty() && hot.previewContainer.getTopView() != null);
		// video/rank.htm: the most played first (seed: 3101)
		int before = recorded("videoId_3101");
		// The share id becomes videoId_3101, the id of the top card's video.
		hot.previewContainer.getTopView().findViewById(R.id.share_action).performClick();
		pick(R.id.share_popup_weixin);

		assertTrue(weChatAnswer(hot).isFinishing());
		assertEquals("分享成功，感谢分享", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, recorded("videoId_3101"));
		assertTrue(broadcast(BroadcastActions.shareSucceededAction));
	}

	@Test
	public void channelPageShareCancelledOrFailedIsToldAndNotRecorded() throws Exception {
		StandInWeiboApp.installed = true;
		// Weibo will answer with a cancel and WeChat with auth denied, so neither share on the
		// channel page succeeds.
		StandInWeiboApp.shareResult = WBConstants.ErrorCode.ERR_CANCEL;
		StandInWeChatApp.installed = true;
		StandInWeChatApp.shareResult = BaseResp.ErrCode.ERR_AUTH_DENIED;
		int before = recorded("channelId_2001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelIntroActivity.class).putExtra("channelId", "2001");
		final ChannelIntroActivity channel = Robolectric.buildActivity(ChannelIntroActivity.class, intent).setup().get();
		// The channel's description text on screen shows that its info has loaded before sharing
		// starts.
		AppHarness.await("the channel info", () -> AppHarness.screenText(channel).contains("每日游戏解说"));

		channel.findViewById(R.id.share_button).performClick();
		pick(R.id.share_popup_weibo);
		weiboAnswer(channel);
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(broadcast(BroadcastActions.shareCancelAction));

		channel.findViewById(R.id.share_button).performClick();
		pick(R.id.share_popup_weixin);
		weChatAnswer(channel);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertTrue(broadcast(BroadcastActions.shareFailureAction));
		// Neither the cancel nor the failure raised the counter for channelId_2001.
		assertEquals(before, recorded("channelId_2001"));
	}
}
