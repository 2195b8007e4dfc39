/*
 * Mirrors WebView load progress into the login activity's progressBar.
 */
package com.netease.bolo.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the activity's progress bar and hides it when loading is done.
 */
class QQLoginWebChromeClient extends WebChromeClient {

	final AbstractLoginActivity activity;

	QQLoginWebChromeClient(AbstractLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
		// INVISIBLE keeps the bar's space in the layout, so the page does not shift when loading
		// finishes. Any value below 100 shows the bar again.
		activity.progressBar.setVisibility(newProgress >= 100 ? View.INVISIBLE : View.VISIBLE);
	}
}
