/*
 * Runs when DownloadManager reports a finished download. It acts only on the id that the owner
 * UpdateManager enqueued, and only while a version is set. It reads the status and local path from
 * that download's row and installs the file only when the download succeeded and the owner's MD5
 * check passes.
 */
package com.netease.bolo.android.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.log.Logger;

import java.io.File;

/**
 * 安装包下载完成后校验 MD5，通过则打开安装界面。
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final UpdateManager owner;
	VersionInfo version;
	
	DownloadCompleteReceiver(UpdateManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Broadcasts for other downloads are ignored. A failed download or a wrong MD5 deletes the
	 * file and tells the user; the next check offers the update again.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Long.MIN_VALUE);
		if (id != owner.downloadId || version == null) {
			return;
		}
		// Cleared before the result is checked, so after a failure onConfirm can queue a new
		// download.
		owner.downloading = false;
		owner.downloadId = Long.MIN_VALUE;
		
		File file = null;
		boolean successful = false;
		Cursor cursor = owner.downloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (cursor != null) {
			try {
				// With no row, successful stays false and file stays null, which leads to the
				// failure branch.
				if (cursor.moveToFirst()) {
					successful = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
					String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if (localUri != null) {
						file = new File(Uri.parse(localUri).getPath());
					}
				}
			} finally {
				cursor.close();
			}
		}
		
		// All four must hold; for example, a completed download whose MD5 differs goes to the else
		// branch and its file is deleted.
		if (successful && file != null && file.exists() && owner.verifyMd5(version, file)) {
			UpdateManager.installing = true;
			owner.installApk(file);
		} else {
			Logger.logTaggedMessage(UpdateManager.TAG, "download failed or md5 mismatch: " + file);
			if (file != null) {
				file.delete();
			}
			Toast.makeText(context, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
		}
		// Cleared so any later broadcast returns at the first check.
		version = null;
	}
}
