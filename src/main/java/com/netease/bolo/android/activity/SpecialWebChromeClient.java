/*
 * Copies each progress update into SpecialActivity.progress and into its progressBar.
 */
package com.netease.bolo.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 专题页加载进度：进度条跟随页面进度，加载完成后隐藏。
 */
class SpecialWebChromeClient extends WebChromeClient {

	final SpecialActivity activity;

	SpecialWebChromeClient(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progress = newProgress;
		activity.progressBar.setProgress(newProgress);
		// At 100 the bar becomes GONE, which removes it from the layout, so unlike INVISIBLE the
		// content below moves up.
		activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		super.onProgressChanged(view, newProgress);
	}
}
