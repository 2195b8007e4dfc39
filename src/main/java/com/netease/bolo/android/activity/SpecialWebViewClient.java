/*
 * Keeps SpecialActivity's loading flag and progress bar in step with page loads, and routes link
 * clicks by their scheme.
 */
package com.netease.bolo.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.bolo.android.common.log.Logger;

/**
 * 专题页的网页客户端：加载时显示进度条，http(s) 链接留在本页，其它协议交给系统。
 */
class SpecialWebViewClient extends WebViewClient {

	final SpecialActivity activity;

	SpecialWebViewClient(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loading = true;
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// reloadPage starts a reload only while no load is running.
		activity.loading = false;
		activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			// Other schemes open through ACTION_VIEW. true is returned even when no app handles
			// the URL and the exception is only logged, so the WebView never tries to load such a
			// URL.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Logger.logException(e);
		}
		return true;
	}
}
