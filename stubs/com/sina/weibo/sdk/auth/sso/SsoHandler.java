// Plain stand-in for the Weibo SDK's SSO handler. No Weibo client exists here: StandInWeiboApp says
// whether it is installed and which account is signed in to it. authorize() gets the client's answer
// as an activity result (posted on the main thread), and authorizeCallBack turns that result into the
// listener's onComplete (token bundle) / onCancel / onWeiboException, as the app's onActivityResult
// forwarding would.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.StandInWeiboApp;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE_SSO_AUTH = 32973;

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener authListener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public boolean isWeiboAppInstalled() {
		return StandInWeiboApp.installed;
	}

	public void authorize(WeiboAuthListener listener) {
		authListener = listener;
		final int resultCode;
		final Intent data = new Intent();
		// Without the client this stub reports an error, while the SDK's authorize falls back to a
		// web login dialog.
		if (!StandInWeiboApp.installed) {
			resultCode = Activity.RESULT_OK;
			data.putExtra("error", "weibo client not installed");
		} else if (StandInWeiboApp.uid == null) {
			// nobody signed in to the client: the user backs out
			resultCode = Activity.RESULT_CANCELED;
		} else {
			resultCode = Activity.RESULT_OK;
			data.putExtra("uid", StandInWeiboApp.uid);
			data.putExtra("access_token", StandInWeiboApp.issueToken());
			data.putExtra("expires_in", "86400");
			data.putExtra("app_key", authInfo.getAppKey());
		}
		// The stub calls authorizeCallBack itself, while with the SDK the activity's
		// onActivityResult must pass the result on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				authorizeCallBack(REQUEST_CODE_SSO_AUTH, resultCode, data);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH || authListener == null) {
			return;
		}
		WeiboAuthListener listener = authListener;
		authListener = null;
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel();
		} else if (data == null) {
			listener.onWeiboException(new WeiboException("no authorization result"));
		} else if (data.hasExtra("error")) {
			listener.onWeiboException(new WeiboException(data.getStringExtra("error")));
		} else {
			listener.onComplete(data.getExtras());
		}
	}
}
