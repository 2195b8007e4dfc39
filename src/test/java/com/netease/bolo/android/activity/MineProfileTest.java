/*
 * Tests the Mine page and the profile editor, and holds helpers that other activity tests reuse.
 * open starts the next activity Robolectric recorded and stores its request intent in requests.
 * returnResult later removes that intent and delivers the child's result code and data to the
 * parent. Each open therefore pairs with one returnResult after the child has finished. The first
 * test checks Mine's texts, avatar colour and menu for each user type. The second walks the name,
 * intro, sex and location editors and checks the user record saved on the API server.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;
import com.netease.bolo.android.view.MineMenuItem;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** J25 Mine page and J26 profile edit, from the home screen's Mine tab with a session. */
@RunWith(AppTestRunner.class)
public class MineProfileTest {

	/**
	 * Opens Mine through the home screen's tab, as a user would, and waits until the profile has
	 * loaded into mine.user.
	 */
	static HomeMineActivity openMine() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.navigation_mine).performClick();
		final HomeMineActivity mine = AppHarness.next(home, HomeMineActivity.class);
		AppHarness.await("the profile", () -> mine.user != null);
		return mine;
	}

	/**
	 * The next activity the given one started, on a copy of the intent as the system hands it (the
	 * profile page changes its own intent to start the name and intro pages).
	 */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// Takes the intent off the recorded queue, so each call consumes one started activity; the
		// class check fails fast if the flow went somewhere else.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type, shadowOf(intent).getIntentClass());
		// The new activity gets a copy, while the original intent is stored, so the result is
		// later matched to exactly what the parent sent.
		T activity = Robolectric.buildActivity(type, new Intent(intent)).setup().get();
		requests.put(activity, intent);
		return activity;
	}

	/**
	 * Maps each activity built by open to the intent that started it; entries leave only through
	 * returnResult.
	 */
	private static final java.util.Map<Activity, Intent> requests = new java.util.HashMap<Activity, Intent>();

	/** Hands the finished activity's result to the one that started it. */
	static void returnResult(Activity from, Activity to) {
		// A child that has not finished has no final result, so handing one back is refused.
		assertTrue(to.isFinishing());
		// remove both fetches and clears the entry; an activity not built by open would pass a
		// null request intent.
		shadowOf(from).receiveResult(requests.remove(to), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/**
	 * The top bar's action view is what confirms or saves on each edit screen in these tests.
	 */
	static void clickAction(Activity activity) {
		activity.findViewById(R.id.text_view_action).performClick();
	}

	/**
	 * Returns the entry's title only while it is visible, null otherwise, so entries hidden for
	 * the user's type compare as null.
	 */
	private static String caption(Activity activity, int id) {
		MineMenuItem item = (MineMenuItem) activity.findViewById(id);
		return item.getVisibility() == View.VISIBLE ? item.getTitleView().getText().toString() : null;
	}

	/**
	 * Clicks, then returns the class of the activity started, or null when the click started none.
	 */
	private static Class<?> clickOpens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	/** Waits until the avatar view holds a picture of about this colour (each picture of the seed is one colour). */
	static void awaitAvatar(final ImageView view, final int rgb) {
		// Passes once the view shows a bitmap whose centre pixel is within a summed RGB distance
		// under 24 of the wanted colour; for example, 0x3388cc against a pixel 0x3589c9 gives 2 +
		// 1 + 3 = 6, which passes.
		AppHarness.await("the avatar picture", () -> {
			// Placeholder or non-bitmap drawables keep the wait going.
			if (!(view.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
			int c = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
			return Math.abs(Color.red(c) - Color.red(rgb)) + Math.abs(Color.green(c) - Color.green(rgb))
					+ Math.abs(Color.blue(c) - Color.blue(rgb)) < 24;
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void minePageShowsTheProfileAndTheMenuOfTheUserType() {
		AppHarness.signIn("2001");
		HomeMineActivity mine = openMine();
		// Name and description come from the seeded record of user 2001.
		assertEquals("游戏频道", ((TextView) mine.findViewById(R.id.name)).getText().toString());
		assertEquals("每日游戏解说", ((TextView) mine.findViewById(R.id.desc)).getText().toString());
		// the seed's avatar, scaled by the image service
		awaitAvatar(mine.avatarView, 0x3388cc);
		// a channel: its page, favourites, fans, upload and settings; no join entry
		assertEquals("我的主页", caption(mine, R.id.following_item));
		// Menu ids are reused per user type: following_item opens the channel page here, so each
		// caption and its target are checked together.
		assertEquals(ChannelIntroActivity.class, clickOpens(mine, R.id.following_item));
		assertEquals("我的收藏", caption(mine, R.id.fans_item));
		assertEquals(MyFavorListActivity.class, clickOpens(mine, R.id.fans_item));
		assertEquals("我的粉丝", caption(mine, R.id.published_video));
		assertEquals(FollowerActivity.class, clickOpens(mine, R.id.published_video));
		assertEquals("设置", caption(mine, R.id.settings));
		assertEquals(SettingsActivity.class, clickOpens(mine, R.id.settings));
		assertEquals("上传视频", caption(mine, R.id.upload));
		mine.findViewById(R.id.upload).performClick();
		// Upload starts nothing; it only shows a toast.
		assertEquals("该功能暂未开放，请移步Web端上传", ShadowToast.getTextOfLatestToast());
		assertEquals(null, caption(mine, R.id.join));

		// a plain user: favourites, join and settings
		AppHarness.signIn("1001");
		// Signing in again and reopening gives a fresh Mine for user 1001, a plain user.
		mine = openMine();
		assertEquals(null, caption(mine, R.id.following_item));
		assertEquals(null, caption(mine, R.id.published_video));
		assertEquals(null, caption(mine, R.id.upload));
		assertEquals("加入我们", caption(mine, R.id.join));
		mine.findViewById(R.id.join).performClick();
		Intent join = shadowOf(mine).getNextStartedActivity();
		assertEquals(SpecialActivity.class, shadowOf(join).getIntentClass());
		// The join entry opens the special page and passes its title as an extra.
		assertEquals("加入我们", join.getStringExtra("title"));

		// taps before the profile has arrived open nothing
		mine = Robolectric.buildActivity(HomeMineActivity.class).create().get();
		// This page was only created and never waited on, so the profile has not arrived and both
		// taps must start nothing.
		assertEquals(null, clickOpens(mine, R.id.following_item));
		assertEquals(null, clickOpens(mine, R.id.avatar_view));
	}

	@Test
	public void editedProfileIsSavedAndShownOnMine() throws Exception {
		// A newly created user keeps renames and saves away from the seeded users other tests
		// read.
		String userId = HomeHotTest.newUser();
		AppHarness.signIn(userId);
		HomeMineActivity mine = openMine();
		mine.findViewById(R.id.avatar_view).performClick();
		MineEditActivity edit = open(mine, MineEditActivity.class);

		edit.findViewById(R.id.nameEditBtn).performClick();
		final MineEditNameActivity name = open(edit, MineEditNameActivity.class);
		// A name of 11 characters disables the action.
		name.nameEdit.setText("一二三四五六七八九十一");
		assertFalse(name.findViewById(R.id.text_view_action).isEnabled());
		// A name already in use is refused with a toast, and the screen stays open.
		name.nameEdit.setText("小红");
		clickAction(name);
		AppHarness.await("the refusal", () -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(name.isFinishing());
		// Appending the user id makes the nickname unique to this user.
		String nick = "新名" + userId;
		name.nameEdit.setText(nick);
		clickAction(name);
		AppHarness.await("the checked name", () -> name.isFinishing());
		// The edit screen shows the checked name as soon as the result is handed back.
		returnResult(edit, name);
		assertEquals(nick, ((TextView) edit.findViewById(R.id.nameView)).getText().toString());

		edit.findViewById(R.id.introEditBtn).performClick();
		final MineEditIntroActivity intro = open(edit, MineEditIntroActivity.class);
		TextView introEdit = (TextView) intro.findViewById(R.id.intro);
		// 22 characters against a limit of 20 make the counter report 2 over; the save is refused
		// with a toast rather than blocked.
		introEdit.setText("一二三四五六七八九十一二三四五六七八九十一二");
		assertEquals("已超出2个字", intro.countView.getText().toString());
		clickAction(intro);
		AppHarness.await("the refusal", () -> "简介不能超过20个字".equals(ShadowToast.getTextOfLatestToast()));
		// A text containing a disallowed word is refused as well.
		introEdit.setText("收广告位");
		clickAction(intro);
		AppHarness.await("the refusal", () -> "内容含有不允许的词语".equals(ShadowToast.getTextOfLatestToast()));
		introEdit.setText("天天看直播");
		// Five characters leave 20 - 5 = 15.
		assertEquals("还可以输入15个字", intro.countView.getText().toString());
		clickAction(intro);
		AppHarness.await("the checked intro", () -> intro.isFinishing());
		returnResult(edit, intro);
		assertEquals("天天看直播", ((TextView) edit.findViewById(R.id.introView)).getText().toString());

		// Sex is chosen on the edit screen itself; male is expected to be saved as 1.
		edit.findViewById(R.id.selectMale).performClick();

		edit.findViewById(R.id.locationEditBtn).performClick();
		MineEditLocationActivity location = open(edit, MineEditLocationActivity.class);
		((antistatic.spinnerwheel.AbstractWheel) location.findViewById(R.id.province_wheel)).setCurrentItem(2);
		((antistatic.spinnerwheel.AbstractWheel) location.findViewById(R.id.city_wheel)).setCurrentItem(1);
		((antistatic.spinnerwheel.AbstractWheel) location.findViewById(R.id.area_wheel)).setCurrentItem(1);
		// Saved ids are not the wheel indexes: indexes 2, 1 and 1 are expected to save province 3,
		// city 4 and area 1.
		clickAction(location);
		assertEquals("河北省 唐山市 路北区", location.province + " " + location.city + " " + location.area);
		returnResult(edit, location);
		// opened again, the wheels stand at the chosen place, and confirming keeps it
		edit.findViewById(R.id.locationEditBtn).performClick();
		location = open(edit, MineEditLocationActivity.class);
		// Reopened, the city and area wheels are expected back at index 1; the province wheel is
		// not checked.
		assertEquals(1, ((antistatic.spinnerwheel.AbstractWheel) location.findViewById(R.id.city_wheel)).getCurrentItem());
		assertEquals(1, ((antistatic.spinnerwheel.AbstractWheel) location.findViewById(R.id.area_wheel)).getCurrentItem());
		clickAction(location);
		returnResult(edit, location);

		final MineEditActivity saving = edit;
		// The checks below read the user record from the API only after the edit screen has
		// finished saving.
		clickAction(edit);
		AppHarness.await("the saved profile", () -> saving.isFinishing());
		JsonObject saved = AppTestRunner.api().user(userId);
		assertEquals(nick, saved.get("nick").getAsString());
		assertEquals("天天看直播", saved.get("intro").getAsString());
		assertEquals(1, saved.get("sex").getAsInt());
		assertEquals(3, saved.get("provinceId").getAsInt());
		assertEquals(4, saved.get("cityId").getAsInt());
		assertEquals(1, saved.get("areaId").getAsInt());

		// Handing the edit result back makes Mine show the new name and intro without being
		// reopened.
		returnResult(mine, edit);
		assertEquals(nick, ((TextView) mine.findViewById(R.id.name)).getText().toString());
		assertEquals("天天看直播", ((TextView) mine.findViewById(R.id.desc)).getText().toString());
	}
}
