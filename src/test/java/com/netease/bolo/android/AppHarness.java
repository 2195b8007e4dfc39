/*
 * Test helpers that drive the app as a user would. signIn fills SessionManager for a user, await
 * polls a condition while main-thread work runs, next turns the intent an activity started into a
 * live activity, and screenText and writePng capture what is shown. signIn needs the servers
 * AppTestRunner starts, because it asks AppTestRunner.api for a token; the other helpers work
 * under any Robolectric runner.
 */
package com.netease.bolo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric as a user would: real threads and sockets, the main looper idled while
 * waiting for an answer.
 */
public final class AppHarness {

	private AppHarness() {
	}

	/** Signs a user in as LoginActivity.saveSession leaves the session, with a token the API stand-in issued. */
	public static void signIn(String userId) {
		SessionManager.setUserId(userId);
		// api() is null until AppTestRunner has started its servers, so this throws
		// NullPointerException under a plain Robolectric runner.
		SessionManager.setToken(AppTestRunner.api().issueToken(userId));
		SessionManager.setUrsToken("urs-" + userId);
		SessionManager.setThirdLogin("");
		SessionManager.setNewToken(CryptoUtil.buildSignature(String.valueOf(System.currentTimeMillis())));
	}

	/** Idles the main looper until the condition holds, or fails after the timeout. */
	public static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				// Idling first lets queued main-thread work run before each check, so a condition
				// already met returns without sleeping; the deadline is checked only after the
				// condition, which gets a last check at 30 s.
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
	}

	/** The next activity the given one started, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each call checks a
		// different started activity; an intent without a component throws NullPointerException
		// here.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The text of every shown TextView on the screen, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	/**
	 * Walks depth first in child order. An invisible or gone view hides its whole subtree, and
	 * empty TextViews add nothing: a visible A, an empty view and a gone B give A followed by a
	 * newline.
	 */
	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}

	/** Draws the window into a PNG (text renders under native graphics). */
	public static void writePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window not yet laid out has width and height 0, so the picture falls back to 480 by
		// 800.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path of file must include a parent directory, since getParentFile returns null
		// otherwise.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
