/*
 * Shows a web page from the intent's url extra in a WebView with JavaScript, DOM storage and
 * geolocation enabled, under a title bar whose share action goes to SpecialClickListener. onCreate
 * reads the extras and inflates the layout, then binds views, configures the WebView and registers
 * a receiver for share-result and reload broadcasts, in that order because setup needs the bound
 * views. The WebView is paused and resumed with the activity, and the back key steps through page
 * history before closing. Closing starts the home screen when forced or when it is not already
 * alive.
 */
package com.netease.bolo.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.DeviceInfo;
import com.netease.bolo.android.config.BroadcastActions;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.Html5Util;
import com.netease.bolo.android.util.ResultCallback;
import com.netease.bolo.android.view.ActivityTitleBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpecialActivity extends BaseFragmentActivity implements
		ResultCallback {

	WebView webView;

	ProgressBar progressBar;

	private ActivityTitleBar titleBar;

	private String title;

	private String url;

	/**
	 * True while a reload is in flight; reloadPage ignores calls until something else clears it.
	 */
	boolean loading;

	private Html5Util html5Util;

	private boolean forceHome;

	int progress = 0;

	/**
	 * Created with the activity, registered once in onCreate, and unregistered then nulled in
	 * onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new SpecialShareReceiver(this);

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			url = getIntent().getStringExtra("url");
			if (url != null && url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
				url = "http://" + url;
			}
			// When set, finish always starts the home screen, even if one is already running.
			if (this.getIntent().getBooleanExtra("is_forcehome", false)) {
				forceHome = true;
			}
			title = this.getIntent().getStringExtra("title");
			setContentView(R.layout.activity_special);

			initViews();
			setupWebView();
			registerReceivers();
		} catch (Exception e) {
			Logger.logErrorMessage("", e);
		}
	}

	private void initViews() {
		titleBar = (ActivityTitleBar) this.findViewById(R.id.home_title_bar);
		webView = (WebView) this.findViewById(R.id.special_web);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		// The title comes from the intent extra read just before, so this must run after onCreate
		// reads the extras.
		titleBar.setTitle(title);
		titleBar.setActionText(getString(R.string.share),
				new SpecialClickListener(this));
	}

	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.shareSucceededAction);
		intentFilter.addAction(BroadcastActions.shareCancelAction);
		intentFilter.addAction(BroadcastActions.shareFailureAction);
		intentFilter.addAction(BroadcastActions.reloadWebviewAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 14 an app-only receiver must say so; the share broadcasts come from this app.
			this.registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(refreshReceiver, intentFilter);
		}
	}

	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		String ua = DeviceInfo.getUserAgent(this);
		// The device-specific user agent is set before the first load so the page's first request
		// already carries it.
		settings.setUserAgentString(ua);
		webView.loadUrl(url);
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new SpecialWebChromeClient(this));
		webView.setDownloadListener(new SpecialDownloadListener(this));
		webView.setWebViewClient(new SpecialWebViewClient(this));
		html5Util = new Html5Util(this);
		// Pages can call the helper from script as the global object html5Util, and its results
		// come back to this activity through onResult.
		webView.addJavascriptInterface(html5Util, "html5Util");
		html5Util.setOnActionListener(this);
	}

	protected void reloadPage() {
		if (!loading) {
			// The progress bar is shown and the flag set before reloading, so repeated calls
			// during one reload start no second reload.
			progressBar.setVisibility(View.VISIBLE);
			loading = true;
			webView.reload();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks and nulling let a repeated destroy skip the already released receiver
		// and WebView.
		if (refreshReceiver != null) {
			this.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The public no-argument onPause is found and invoked by reflection. Each of the four
			// reflection failures is only logged, so the activity's own pause still completes.
			Method method = webView.getClass().getMethod("onPause");
			method.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			Logger.logErrorMessage("", e);
		} catch (IllegalArgumentException e) {
			Logger.logErrorMessage("", e);
		} catch (InvocationTargetException e) {
			Logger.logErrorMessage("", e);
		} catch (NoSuchMethodException e) {
			Logger.logErrorMessage("", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Same reflective call as in onPause, resuming the WebView's timers and media that
			// onPause stopped.
			Method method = webView.getClass().getMethod("onResume");
			method.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			Logger.logErrorMessage("", e);
		} catch (IllegalArgumentException e) {
			Logger.logErrorMessage("", e);
		} catch (InvocationTargetException e) {
			Logger.logErrorMessage("", e);
		} catch (NoSuchMethodException e) {
			Logger.logErrorMessage("", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request code 100 with a true success extra reloads the page; missing
		// data or extras count as failure.
		if (requestCode == 100 && data != null) {
			Bundle bundle = data.getExtras();
			boolean success = bundle != null && bundle.getBoolean("success");
			if (success && this.webView != null) {
				webView.reload();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first walks the WebView's history; only with no history left does it fall through
		// and close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// super.finish runs first. The home screen is then started when forced, or otherwise only
		// when HomeMainActivity is not alive, so closing this page returns the user to home.
		if (this.forceHome) {
			ActivityNavigator.startHomeMain(this);
		} else {
			if (!ActivityNavigator.isActivityAlive(this, HomeMainActivity.class)) {
				ActivityNavigator.startHomeMain(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Routed through finish so the back button gets the same home-screen check.
		this.finish();
	}

	@Override
	public void onResult(int index, String value) {

	}
}
