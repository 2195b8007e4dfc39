/*
 * Tracks page loads for RegisterActivity by switching its progressBar and loading flag at the
 * start and end of each page.
 */
package com.netease.bolo.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the register pages inside the WebView and shows the progress bar while a page loads;
 * loading is cleared when it finishes so reloadPage works again.
 */
class RegisterWebViewClient extends WebViewClient {

	final RegisterActivity activity;

	RegisterWebViewClient(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.loading = true;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		// loading is cleared on every finish, so the flag does not stay set after a load ends.
		activity.loading = false;
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps every link, whatever its scheme, in this
		// WebView instead of handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
