/*
 * Tracks page loading in the login web view. When a page starts, it shows the progress bar and
 * sets refreshing; when a page finishes, it hides the bar and clears refreshing.
 */
package com.netease.bolo.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {

	final AbstractLoginActivity activity;

	LoginWebViewClient(AbstractLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.refreshing = false;
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshing = true;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads every link inside this same WebView. Returning true tells the WebView that this
		// method has handled the navigation.
		view.loadUrl(url);
		return true;
	}
}
