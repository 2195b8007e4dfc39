/*
 * Turns a WebView download request into an ACTION_VIEW intent for the URL. The user agent, content
 * disposition, MIME type and length are not used.
 */
package com.netease.bolo.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * 专题页里的下载链接交给系统（浏览器或下载器）处理。
 */
class SpecialDownloadListener implements DownloadListener {

	final SpecialActivity activity;

	SpecialDownloadListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// When no app can handle the URL, the URL itself is shown in a toast instead of the
			// exception propagating.
			Toast.makeText(activity, url, Toast.LENGTH_SHORT).show();
		}
	}
}
