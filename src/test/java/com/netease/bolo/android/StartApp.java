/*
 * Runs the start path end to end: it builds SplashActivity and waits for it to finish, opens the
 * HomeMainActivity it started and waits for feed rows from the API server. It then prints the
 * screen text and writes a PNG. NATIVE graphics mode is what makes text actually draw into the
 * picture.
 */
package com.netease.bolo.android;

import android.widget.ListView;

import java.io.File;

import com.netease.bolo.android.activity.HomeMainActivity;
import com.netease.bolo.android.activity.SplashActivity;
import com.netease.bolo.android.view.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher activity against the server stand-ins,
 * waits past the splash for the home feed, prints the text on the screen and writes target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppHarness.await("the splash to finish", () -> splash.isFinishing());
		final HomeMainActivity home = AppHarness.next(splash, HomeMainActivity.class);
		final ListView feed = ((SwipeRefreshListView) home.findViewById(R.id.refreshListView)).getRefreshableView();
		// ListView.getCount also counts header and footer views, so the wait asks for more than
		// one entry.
		AppHarness.await("the home feed", () -> feed.getCount() > 1);
		System.out.println("---- screen: " + home.getClass().getSimpleName() + " ----");
		System.out.println(AppHarness.screenText(home));
		// Resolved against the working directory; writePng creates the target directory if it is
		// missing.
		File png = new File("target/start.png");
		AppHarness.writePng(home, png);
		System.out.println("---- picture: " + png.getAbsolutePath() + " ----");
	}
}
