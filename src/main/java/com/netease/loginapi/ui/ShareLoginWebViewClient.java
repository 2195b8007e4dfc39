/*
 * Forwards each finished page load in the login WebView to the ShareLoginWebView it was built
 * with, calling notifyDataReady after the default handling.
 */
package com.netease.loginapi.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.loginapi.LogUtil;

/**
 * 登录页面加载完成后把用户数据交给页面
 */
class ShareLoginWebViewClient extends WebViewClient {

	final ShareLoginWebView webView;

	ShareLoginWebViewClient(ShareLoginWebView view) {
		webView = view;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtil.i("LoginWebView", "page finished");
		webView.notifyDataReady();
	}
}
