/*
 * Drives the home screen's feed against API servers. One server is built by the test from the
 * shared seed file plus extra hot videos and installed in place of the shared one; the other case
 * is a port where nothing listens. The first test pages the feed to its end, checks that a scroll
 * past the last page loads nothing, then pulls to refresh against a server with newer videos. The
 * second starts with the server unreachable and reloads from the tips view once the shared base
 * URL is back. Each test puts the shared server back before finishing.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.view.SwipeRefreshListView;
import com.netease.bolo.android.view.list.AbstractListContentView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.api.ApiServer;
import standin.api.ApiState;

/** J2: the home feed (banners, hot channels, paged hot videos), pull to refresh, reload after a failure. */
@RunWith(AppTestRunner.class)
public class HomeFeedTest {

	/** A server of the test's own whose seed holds extra hot videos: the newest "ago" minutes old. */
	private static ApiServer serverWithHotVideos(int extra, int ago) throws IOException {
		// Reads the shared seed file, appends the extra videos to its videos array and starts a
		// new server on the result; the caller installs it and must stop it.
		String text = new String(Files.readAllBytes(Paths.get(ApiState.SEED_PATH)), StandardCharsets.UTF_8);
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		for (int i = 0; i < extra; i++) {
			JsonObject v = new JsonObject();
			// Ids are 4000 + ago + i, so the two servers built in this class never clash: ago
			// 20000 gives 24000 to 24019, and ago 1 gives 4001 to 4040.
			v.addProperty("videoId", 4000 + ago + i);
			v.addProperty("userId", "2003");
			// Title and ago carry the same number, so the newest video's title ends in the given
			// ago; the refresh check looks for "新菜1" on this basis.
			v.addProperty("title", "新菜" + (ago + i));
			v.addProperty("cover", "{base}img/cover-4000.png");
			v.addProperty("link", "{base}media/4000.mp4");
			v.addProperty("duration", 60);
			v.addProperty("ago", ago + i);
			v.addProperty("hot", true);
			seed.getAsJsonArray("videos").add(v);
		}
		ApiServer server = new ApiServer(seed.toString());
		server.start();
		return server;
	}

	private static BaseListController feed(HomeMainActivity home) {
		// The list controller behind the home list view; its items hold one entry per feed row,
		// and videos are the entries of type 1.
		return ((AbstractListContentView) home.findViewById(R.id.home_list_content)).getListManager();
	}

	private static int count(List<TaggedValue> items, int type) {
		int n = 0;
		for (TaggedValue item : items) {
			// Counts the items whose tag equals type; an empty list gives 0.
			n += item.getType() == type ? 1 : 0;
		}
		return n;
	}

	private static SwipeRefreshListView refresh(HomeMainActivity home) {
		return (SwipeRefreshListView) home.findViewById(R.id.refreshListView);
	}

	/** A while later, scrolls the list to its last row, as a fling to the end does. */
	private static void scrollToEnd(HomeMainActivity home) {
		// the feed drops pages asked for in the same instant as its last refresh
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = refresh(home).getRefreshableView();
		// The last row is count - 1; the wait below lets the list lay out at the new position
		// before the caller checks anything.
		list.setSelection(list.getCount() - 1);
		AppHarness.await("the list laid out", () -> !list.isLayoutRequested());
	}

	@Test
	public void feedPagesToTheEndAndPullRefreshes() throws Exception {
		// 5 seeded + 20 hot videos: a full first page of 20, then 5 more
		ApiServer first = serverWithHotVideos(20, 20000);
		// Stays null until the second server is built, so the finally block stops only servers
		// that exist.
		ApiServer later = null;
		try {
			first.install();
			HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
			List<TaggedValue> items = feed(home).getItems();
			// 22 rows = banner row + 20 videos + hot channels row; the wait re-reads this same
			// list object, so it ends only if the controller fills the list it returned.
			AppHarness.await("the feed", () -> items.size() == 22);
			assertEquals(3, ((List<?>) items.get(0).getValue()).size()); // banners first
			assertEquals(20, count(items, 1));
			// Index 3: banners at 0, videos at 1 and 2, then the channels row.
			assertEquals(3, ((List<?>) items.get(3).getValue()).size()); // hot channels after two videos
			assertTrue(AppHarness.screenText(home).contains("夏日音乐节"));

			scrollToEnd(home);
			ListView list = refresh(home).getRefreshableView();
			// 25 videos plus the banner and channels rows give 27 list rows.
			AppHarness.await("the second page", () -> count(items, 1) == 25 && list.getCount() == 27);

			// the server now holds 40 newer ones: 45 in all
			later = serverWithHotVideos(40, 1);
			later.install();
			scrollToEnd(home);
			// The awaits around the sleep give any page request from the second scroll time to
			// reach the new server and come back before the count is read.
			AppHarness.await("a settled list", () -> true);
			Thread.sleep(500);
			AppHarness.await("a settled list", () -> true);
			// The second page of 5 was short, so even with 45 videos on the new server the count
			// must stay at 25.
			assertEquals("no page after the last", 25, count(items, 1));

			list.setSelection(0); // a pull starts at the top of the list
			AppHarness.await("the list laid out", () -> !list.isLayoutRequested());

			refresh(home).onRefresh(); // what SwipeRefreshLayout calls at the end of a pull
			// After the refresh the feed holds one page of 20 again, and row 1 is the new server's
			// video with ago 1; getThumbnailUrl is matched against a video's title, as in the Hot
			// tab tests.
			AppHarness.await("the refreshed feed", () -> !refresh(home).isRefreshing() && count(items, 1) == 20
					&& "新菜1".equals(((DownloadTask) items.get(1).getValue()).getThumbnailUrl()));
		} finally {
			// The shared server goes back in before the test's own servers stop, so later tests
			// reach a live server.
			AppTestRunner.api().install();
			first.stop();
			if (later != null) {
				later.stop();
			}
		}
	}

	@Test
	public void serverDownShowsTipsAndReloadLoadsOnceItIsBack() throws Exception {
		String shared = System.getProperty(ApiServer.BASE_URL_PROPERTY);
		// Binding port 0 lets the system pick a free port; closing the socket leaves a port with
		// no listener, so every request fails to connect.
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		HomeMainActivity home;
		try {
			System.setProperty(ApiServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + deadPort + "/bolo/api/");
			home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
			View tips = home.findViewById(R.id.loadTipsView);
			AppHarness.await("the tips view", () -> tips.getVisibility() == View.VISIBLE
					&& home.findViewById(R.id.tip_reload).getVisibility() == View.VISIBLE);
			assertTrue(feed(home).isEmpty());
		} finally {
			// Restored before the reload click, so the reload succeeds only if the app reads the
			// base URL again for it.
			System.setProperty(ApiServer.BASE_URL_PROPERTY, shared);
		}
		home.findViewById(R.id.tip_reload).performClick();
		// The tips view goes from VISIBLE to GONE once the reloaded feed is in.
		AppHarness.await("the feed", () -> feed(home).getItems().size() > 2
				&& home.findViewById(R.id.loadTipsView).getVisibility() == View.GONE);
	}
}
