/*
 * Tests choosing an avatar. Images serves image files as the device's media table. The cover
 * picker shows them in a grid with a camera cell first and an album popup. A picked image passes
 * through the 1:1 crop screen, the upload and the profile save, then back to Mine. Images is
 * registered under the MediaStore authority before any activity queries, so its paths list is all
 * the picker sees. Results travel back through MineProfileTest.returnResult, innermost activity
 * first. A second test covers an empty table: only the camera cell, and a toast instead of an
 * album popup.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** J27: the avatar from an album, cropped 1:1, uploaded and shown on Mine. */
@RunWith(AppTestRunner.class)
public class MineAvatarTest {

	/** The device's image table: file paths, newest last. */
	public static class Images extends ContentProvider {
		/**
		 * Paths in insertion order; query reverses them so the last added comes first.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column is returned, whatever projection, selection or sort order is
			// asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// Walks backwards: with a, b and c added in that order, the rows come out c, b, a.
			for (int i = paths.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[] { paths.get(i) });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Adds a row with no path and returns an id equal to the new size, so the first insert
			// into an empty table gets id 1; because query reverses the list, that null row
			// appears first in later queries.
			paths.add(null);
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		/**
		 * Writes a real 64x48 PNG into a folder named after the album under the cache directory
		 * and records it as the newest image; a fresh TYPE_INT_RGB image is all zeros, so every
		 * picture is black, which the final avatar check relies on.
		 */
		String add(String album, String name) throws Exception {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
			paths.add(file.getPath());
			return file.getPath();
		}
	}

	/**
	 * Blocks until the picker has given its grid an adapter, that is, until its image list has
	 * loaded, and returns the same activity for chaining.
	 */
	private static LiveEditCoverActivity awaitGrid(final LiveEditCoverActivity cover) {
		AppHarness.await("the images", () -> cover.gridView.getAdapter() != null);
		return cover;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedImageIsCroppedUploadedAndShownOnMine() throws Exception {
		Images images = new Images();
		// Registered before any activity starts so the picker's MediaStore queries reach this
		// provider; b.png is kept as the image to pick.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, images);
		images.add("Camera", "a.png");
		String picked = images.add("Screenshots", "b.png");
		images.add("Screenshots", "c.png");

		String userId = HomeHotTest.newUser();
		AppHarness.signIn(userId);
		HomeMineActivity mine = MineProfileTest.openMine();
		mine.findViewById(R.id.avatar_view).performClick();
		MineEditActivity edit = MineProfileTest.open(mine, MineEditActivity.class);
		edit.findViewById(R.id.avatarEditBtn).performClick();
		LiveEditCoverActivity cover = awaitGrid(MineProfileTest.open(edit, LiveEditCoverActivity.class));
		// Three images plus the camera cell give 4 cells.
		assertEquals(4, cover.gridView.getAdapter().getCount());

		// the album popup lists both albums; Screenshots comes first (newest)
		cover.findViewById(R.id.live_edit_cover_album).performClick();
		// The album captions carry image counts: 2 for Screenshots and 1 for Camera.
		ListView albums = (ListView) cover.albumPopup.getContentView();
		assertEquals("Screenshots (2)", albums.getAdapter().getItem(0));
		assertEquals("Camera (1)", albums.getAdapter().getItem(1));
		albums.performItemClick(null, 0, 0);
		// Picking Screenshots narrows the grid to its 2 images plus the camera cell, so 3.
		AppHarness.await("the album", () -> cover.gridView.getAdapter().getCount() == 3);

		// the first cell is the camera
		cover.gridView.performItemClick(null, 0, 0);
		// Cell 0 starts the camera with an output URI extra, not the crop screen.
		Intent camera = shadowOf(cover).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// Cell 1 is c.png, the newest, so cell 2 is b.png, the image kept as picked.
		cover.gridView.performItemClick(null, 2, 2);
		final MineAvatarCropActivity crop = MineProfileTest.open(cover, MineAvatarCropActivity.class);
		assertEquals(picked, crop.getIntent().getData().getPath());
		// The crop screen must be set to a square aspect, 1 by 1.
		assertEquals(1, crop.getAspectRatioX());
		assertEquals(1, crop.getAspectRatioY());
		crop.findViewById(R.id.btn_confirm).performClick();
		// Confirm crops and uploads; the test waits for the crop screen to finish before handing
		// its result back.
		AppHarness.await("the upload", () -> crop.isFinishing());
		// Results go back innermost first: crop to picker, then picker to the edit screen.
		MineProfileTest.returnResult(cover, crop);
		MineProfileTest.returnResult(edit, cover);

		final MineEditActivity saving = edit;
		// After saving, the server's user record must hold an avatar address for this user under
		// the API's base URL.
		MineProfileTest.clickAction(edit);
		AppHarness.await("the saved profile", () -> saving.isFinishing());
		String avatar = AppTestRunner.api().user(userId).get("avatar").getAsString();
		assertTrue(avatar, avatar.startsWith(AppTestRunner.api().baseUrl() + "img/avatar-" + userId));
		MineProfileTest.returnResult(mine, edit);
		// the picked picture is black
		MineProfileTest.awaitAvatar(mine.avatarView, 0x000000);
	}

	@Test
	public void noImagesMeansNoAlbums() {
		// A fresh provider with no paths leaves the image table empty.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Images());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEditCoverActivity.class);
		// The picker is started directly, with the crop activity named by class name in an extra,
		// not through the edit screen.
		intent.putExtra("edit_cover_crop_activity", MineAvatarCropActivity.class.getName());
		LiveEditCoverActivity cover = awaitGrid(Robolectric.buildActivity(LiveEditCoverActivity.class, intent)
				.setup().get());
		// With no images, only the camera cell remains.
		assertEquals(1, cover.gridView.getAdapter().getCount());
		cover.findViewById(R.id.live_edit_cover_album).performClick();
		// With no albums, tapping the album button shows a toast, not the popup.
		assertEquals("没有相册", ShadowToast.getTextOfLatestToast());
	}
}
