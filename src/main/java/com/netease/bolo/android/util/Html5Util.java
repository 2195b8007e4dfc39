/*
 * Object exposed to JavaScript in a web page; each method marked @JavascriptInterface can be
 * called from the page to read app and login details, check for or launch installed apps, open a
 * URL, start login, or open special and video screens. Page-defined actions are passed through
 * doAction to a listener set by the hosting code. Every call works through the single activity
 * given to the constructor.
 */
package com.netease.bolo.android.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.DeviceInfo;
import com.netease.bolo.android.model.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Html5Util {

	/**
	 * Supplies the package manager, the context for version lookups and the starting point for
	 * every screen opened from the page.
	 */
	protected final BaseFragmentActivity activity;

	public Html5Util(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards the action with no data; a call made before setOnActionListener is dropped.
	 */
	@JavascriptInterface
	public void doAction(int actionType) {
		doAction(actionType, null);
	}

	@JavascriptInterface
	public int getProductVersionCode() {
		return DeviceInfo.getAppVersionCode(activity);
	}

	@JavascriptInterface
	public String getProductVersionName() {
		return DeviceInfo.getAppVersionName(activity);
	}

	/**
	 * Returns 1 if the package is installed and 0 if not, an int form that suits the JavaScript
	 * caller.
	 */
	@JavascriptInterface
	public int isInstallApplication(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package lands here, leaves packageInfo null, and so gives 0.
			e.printStackTrace();
		}
		return packageInfo == null ? 0 : 1;
	}

	/**
	 * Returns 1 only when the package is installed and has a launch intent; an installed app
	 * without a launcher entry gives 0.
	 */
	@JavascriptInterface
	public int openApplication(String packageName) {
		if (isInstallApplication(packageName) == 1) {
			Intent intent = activity.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				activity.startActivity(intent);
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Opens the URL with ACTION_VIEW; if no app can handle it, the error is logged and the page
	 * gets no signal.
	 */
	@JavascriptInterface
	public void launchBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Returns the session's userId, token, timestamp and random value as a JSON string, or an
	 * empty string when no one is logged in.
	 */
	@JavascriptInterface
	public String getLogininfo() {
		if (SessionManager.isLoggedIn()) {
			JSONObject json = new JSONObject();
			try {
				json.put("userId", SessionManager.getUserId());
				json.put("encryptToken", SessionManager.getNewToken());
				json.put("timeStamp", SessionManager.getTimeStamp());
				json.put("random", SessionManager.getRandom());
			} catch (JSONException e) {
				Logger.logException(e);
			}
			return json.toString();
		}
		return "";
	}

	/**
	 * Does nothing when already logged in; 100 is the request code passed with the login request.
	 */
	@JavascriptInterface
	public void loginApp() {
		if (!SessionManager.isLoggedIn()) {
			ActivityNavigator.startLoginForResult(activity, 100);
		}
	}

	/**
	 * Builds the page address by putting specialId into a fixed URL pattern and passes the title
	 * through.
	 */
	@JavascriptInterface
	public void openNewSpecial(String specialId, String title) {
		ActivityNavigator.startSpecial(activity, title, "http://www.live-app.example/special/" + specialId + "/");
	}

	@JavascriptInterface
	public void openVideo(long videoId) {
		ActivityNavigator.startVideo(activity, String.valueOf(videoId));
	}

	/**
	 * Receives every doAction call; it stays null until setOnActionListener is called.
	 */
	private ResultCallback actionListener;

	public void setOnActionListener(ResultCallback listener) {
		this.actionListener = listener;
	}

	/**
	 * Not marked for JavaScript, so the page reaches this only through the one-argument form,
	 * which passes null data.
	 */
	public void doAction(int actionType, String data) {
		if (this.actionListener != null) {
			this.actionListener.onResult(actionType, data);
		}
	}

}
