/*
 * Lets the user pick a cover or avatar image from the device's photos or from a new camera shot,
 * then hands it to the crop activity named in the intent. A worker thread queries MediaStore,
 * groups the paths by folder into albums and albumDirs, builds a CoverGridAdapter and sends
 * message 0 to the handler; switchAlbum swaps in one folder's list the same way. Grid position 0
 * opens the camera, and any other position p maps to images[p - 1]. The camera photo's MediaStore
 * uri survives recreation through the saved state; it goes to crop on success and is deleted on
 * cancel.
 */
package com.netease.bolo.android.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.util.ImageDisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择封面/头像图片：相册图片网格（第一格为拍照）、相册切换弹窗；选中或拍好的图片交给
 * "edit_cover_crop_activity" 指定的裁剪页，裁剪页的结果原样返回给调用方。
 * "is_directed_capture" 为 true 时直接打开相机。
 */
public class LiveEditCoverActivity extends BaseFragmentActivity {

	/**
	 * Request codes that onActivityResult tells apart.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_CROP = 2;

	/** 相册目录 -> 其中的图片路径（新的在前） */
	LinkedHashMap<String, List<String>> albums = new LinkedHashMap<String, List<String>>();
	/**
	 * Snapshot of the albums keys in insertion order, so row i of the album popup maps to
	 * albumDirs[i].
	 */
	String[] albumDirs = new String[0];
	PopupWindow albumPopup;
	GridView gridView;
	/**
	 * Replaced by refreshImages or switchAlbum just before each message 0.
	 */
	BaseAdapter adapter;

	private TextView albumButton;
	/**
	 * The grid's current list: all images after a refresh, or one folder after switchAlbum;
	 * selectImage indexes into it.
	 */
	private List<String> images = new ArrayList<String>();
	private final Handler handler = new LiveEditCoverHandler(this);
	private boolean directedCapture;
	/**
	 * Uri of the MediaStore row made for a pending camera shot; null when no shot is pending.
	 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_edit_cover);
		albumButton = (TextView) findViewById(R.id.live_edit_cover_album);
		gridView = (GridView) findViewById(R.id.live_edit_cover_grid);
		albumButton.setOnClickListener(new AlbumEmptyCheckListener(this));
		findViewById(R.id.live_edit_cover_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new LiveEditCoverItemClickListener(this));

		directedCapture = getIntent().getBooleanExtra("is_directed_capture", false);
		if (savedInstanceState != null) {
			// Restored so that a camera result arriving after the activity was recreated still
			// finds its photo.
			cameraUri = savedInstanceState.getParcelable("camera_uri");
		}
		// The MediaStore query and File.exists checks run off the main thread.
		new Thread(new LiveEditCoverRefreshTask(this)).start();
		// Only on first creation; after recreation the camera was already opened and its result
		// arrives through onActivityResult.
		if (directedCapture && savedInstanceState == null) {
			openCamera();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", cameraUri);
	}

	/**
	 * Runs on a worker thread (LiveEditCoverRefreshTask): reads the images from MediaStore,
	 * groups them by folder and hands a new adapter to the UI thread through message 0.
	 */
	void refreshImages() {
		LinkedHashMap<String, List<String>> found = new LinkedHashMap<String, List<String>>();
		List<String> all = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			// Rows come newest first by DATE_ADDED, so each folder list and the full list are
			// newest first, and folders appear in the order of their newest image.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file is gone are skipped so the grid never shows a missing file.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				String dir = new File(path).getParent();
				List<String> album = found.get(dir);
				if (album == null) {
					album = new ArrayList<String>();
					found.put(dir, album);
				}
				album.add(path);
				all.add(path);
			}
		} catch (Exception e) {
			// Without storage access the grid keeps only the camera cell.
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Assigned on the worker thread; message 0 is sent only after all four are set.
		albums = found;
		albumDirs = found.keySet().toArray(new String[found.size()]);
		images = all;
		adapter = new CoverGridAdapter(this, all);
		handler.sendEmptyMessage(0);
	}

	final void showAlbumList() {
		List<String> names = new ArrayList<String>();
		for (String dir : albumDirs) {
			// The label is folder name plus count; for example, a folder ending in "Camera"
			// holding 12 images shows "Camera (12)".
			names.add(new File(dir).getName() + " (" + albums.get(dir).size() + ")");
		}
		ListView listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new LiveEditCoverAlbumItemListener(this));
		// A focusable popup with a background and outside touch enabled closes when the user
		// touches outside it.
		albumPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		albumPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		albumPopup.setOutsideTouchable(true);
		albumPopup.showAsDropDown(albumButton);
	}

	final void switchAlbum(String dir) {
		List<String> album = albums.get(dir);
		// A folder not in albums shows an empty grid with only the camera cell.
		images = album != null ? album : new ArrayList<String>();
		albumButton.setText(new File(dir).getName());
		adapter = new CoverGridAdapter(this, images);
		handler.sendEmptyMessage(0);
	}

	final void openCamera() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			// The photo goes into MediaStore, so the crop page finds its file through the DATA
			// column like any album image.
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.live_edit_cover_no_camera, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Logger.logException(e);
			Toast.makeText(this, R.string.live_edit_cover_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Position 0 is the camera cell, so image i sits at position i + 1.
	 */
	final void selectImage(int position) {
		// Position 0 and anything past the list are ignored; with 3 images, positions 1 to 3 map
		// to images 0 to 2.
		if (position < 1 || position > images.size()) {
			return;
		}
		startCrop(Uri.fromFile(new File(images.get(position - 1))));
	}

	private void startCrop(Uri uri) {
		Intent intent = new Intent();
		// The crop activity's class name and its serializable extra both come unchanged from this
		// activity's own intent.
		intent.setClassName(this, getIntent().getStringExtra("edit_cover_crop_activity"));
		intent.setData(uri);
		intent.putExtra("extra_serializable_data", getIntent().getSerializableExtra("extra_serializable_data"));
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK && cameraUri != null) {
				// The grid is also reloaded so the new photo appears if the user comes back from
				// crop.
				startCrop(cameraUri);
				new Thread(new LiveEditCoverRefreshTask(this)).start();
			} else {
				// On a cancelled or failed shot, the MediaStore row that openCamera inserted is
				// removed.
				if (cameraUri != null) {
					getContentResolver().delete(cameraUri, null, null);
					cameraUri = null;
				}
				// When opened only to take a photo, there is no picker to return to, so the page
				// closes.
				if (directedCapture) {
					finish();
				}
			}
			break;
		case REQUEST_CROP:
			// A cancelled crop leaves the picker open so another image can be chosen.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a queued grid update so it does not run after the activity is destroyed.
		handler.removeMessages(0);
		if (albumPopup != null && albumPopup.isShowing()) {
			albumPopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 图片网格：第 0 格为拍照，其后为图片。
	 */
	static class CoverGridAdapter extends BaseAdapter {

		private final Context context;
		private final List<String> paths;

		CoverGridAdapter(Context context, List<String> paths) {
			this.context = context;
			this.paths = paths;
		}

		@Override
		public int getCount() {
			// One extra cell for the camera, so an empty list still shows a single cell.
			return paths.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : paths.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_live_edit_cover_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.live_edit_cover_image);
			TextView camera = (TextView) convertView.findViewById(R.id.live_edit_cover_camera);
			// Both children's visibility is set every time, because a recycled view may come from
			// the other kind of cell.
			if (position == 0) {
				image.setImageBitmap(null);
				image.setVisibility(View.GONE);
				camera.setVisibility(View.VISIBLE);
			} else {
				camera.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				ImageDisplayUtil.showImage(image, Uri.fromFile(new File(paths.get(position - 1))).toString());
			}
			return convertView;
		}
	}
}
