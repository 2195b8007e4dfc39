/*
 * Checks the update dialog shown when the home screen starts, driven by the version info the API
 * server returns. setUp saves that info, clears UpdateManager's static instance so each test gets
 * a fresh manager, and makes the check's task run at once. startHome then idles the main looper so
 * the dialog is up. Tests change single keys with setVersion, which tearDown undoes, and read the
 * dialog's visible text with text. The download test plays the download provider's part by hand
 * and checks the install intent that follows.
 */
package com.netease.bolo.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.api.TokenCheckTest;
import com.netease.bolo.android.activity.HomeMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J5: the update check at the home screen's start, against the API replacement's version info. */
@RunWith(AppTestRunner.class)
public class UpdateCheckTest {

	/**
	 * The server's version info as it was before the test, put back in tearDown so edits made by
	 * setVersion reach no later test.
	 */
	private JsonObject seededVersion;

	@Before
	public void setUp() throws Exception {
		seededVersion = AppTestRunner.api().version();
		// the update manager lives as long as the process: a fresh one for this test's application
		for (String name : new String[] {"instance", "flowController"}) {
			Field field = UpdateManager.class.getDeclaredField(name);
			field.setAccessible(true);
			// A null target, as both fields are static.
			field.set(null, null);
		}
		// the check's task runs at once, so its answer is in when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		AppTestRunner.api().setVersion(seededVersion);
	}

	/**
	 * Reads the current info, sets one key (e.g. forceUpdate to "1") and stores the info back.
	 */
	private static void setVersion(String key, JsonPrimitive value) {
		JsonObject v = AppTestRunner.api().version();
		v.add(key, value);
		AppTestRunner.api().setVersion(v);
	}

	private static HomeMainActivity startHome() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		// Lets the check's answer be handled, so the dialog is up when this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Gathers the text of every shown TextView under view, depth first, one per line; hidden views
	 * are skipped, so a GONE label can't satisfy a contains check.
	 */
	private static String text(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && view.isShown()) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private static Dialog shownDialog() {
		// Null when no dialog was ever shown, which fails the assertion with its message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the update dialog shows", dialog != null && dialog.isShowing());
		return dialog;
	}

	/**
	 * Reads the whole body of the URL into memory, 4096 bytes at a time, until read reports the
	 * end.
	 */
	private static byte[] fetch(Uri uri) throws Exception {
		InputStream in = new URL(uri.toString()).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void newerVersionShowsFeaturesAndConfirmDownloadsChecksAndInstalls() throws Exception {
		HomeMainActivity home = startHome();
		Dialog dialog = shownDialog();
		String shown = text(dialog.getWindow().getDecorView());
		// The dialog shows the new_version text followed by the version name 1.1, and both feature
		// lines.
		assertTrue(shown, shown.contains(home.getString(R.string.new_version) + " 1.1"));
		assertTrue(shown, shown.contains("弹幕体验优化") && shown.contains("修复已知问题"));

		dialog.findViewById(R.id.confirm_btn).performClick();
		assertFalse(dialog.isShowing());
		DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDownloads = shadowOf(downloads);
		assertEquals(1, shadowDownloads.getRequestCount());
		// The id the update manager got from DownloadManager, used to find its one request.
		long id = UpdateManager.getInstance().manager.downloadId;
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDownloads.getRequest(id));
		// The package is requested under the API server's base URL.
		assertEquals(AppTestRunner.api().baseUrl() + "download/bolo-1.1.apk", request.getUri().toString());

		// the download provider's part: fetch the package, store it, report the download complete
		File apk = new File(request.getDestination().getPath());
		FileOutputStream out = new FileOutputStream(apk);
		out.write(fetch(request.getUri()));
		out.close();
		// The shadow performs no download, so success is set by hand before the completion
		// broadcast; idling the looper lets the receiver run.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();

		// The receiver's reaction is an ACTION_VIEW intent for the saved file with the APK mime
		// type.
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void cancelClosesAndSkippedVersionIsNotAskedAgain() {
		HomeMainActivity home = startHome();
		Dialog dialog = shownDialog();
		// Skip is ticked before cancel; cancel neither closes the app nor starts a download.
		dialog.findViewById(R.id.skip_update_ckb).performClick();
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		assertEquals(0, shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

		home.finish();
		// A second start in the same test: the same dialog object still being the latest shows the
		// skipped version brought no new one.
		startHome();
		assertSame("not asked again", dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void forcedUpdateLeavesTheAppOnCancel() {
		// The string "1" makes the update forced: the dialog can't be cancelled, has no skip box,
		// and its cancel button reads exit and finishes the home screen.
		setVersion("forceUpdate", new JsonPrimitive("1"));
		HomeMainActivity home = startHome();
		Dialog dialog = shownDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.findViewById(R.id.skip_update_ckb).getVisibility());
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
		assertEquals(home.getString(R.string.exit), cancel.getText().toString());
		cancel.performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void sameVersionShowsNothing() {
		// With versionCode 1 the check finds nothing newer, so no dialog is ever shown.
		setVersion("versionCode", new JsonPrimitive(1));
		startHome();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
