/*
 * Handles the JSON reply of a login request for LoginActivity. Failure clears the session, shows
 * the failure toast and dismisses the progress dialog. Success saves the session from the reply;
 * only if that works does it show a success toast and hand over to onLoginSuccess.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.model.SessionManager;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginResponseHandler implements TaggedJsonListener {

	final LoginActivity activity;

	LoginResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureText(String tag,
			int statusCode, Header[] headers,
			Throwable error, String responseText) {
		// Logging out first means no partial session remains after any failure, including a reply
		// whose session could not be saved.
		SessionManager.logout(activity.getApplicationContext());
		Toast.makeText(activity.getApplicationContext(), R.string.login_failure,
				Toast.LENGTH_LONG).show();
		activity.dismissProgressDialog();
	}

	@Override
	public void onSuccessObject(String tag,
			int statusCode, Header[] headers,
			JSONObject response) {
		// The reply carries the app token; without it the login has failed.
		if (!activity.saveSession(response)) {
			// A failed save goes through the same failure path with a null error and the reply's
			// string form as the text, so it also logs out and toasts.
			onFailureText(tag, statusCode, headers, null, String.valueOf(response));
			return;
		}
		Toast.makeText(activity.getApplicationContext(),
				R.string.credential_login_success, Toast.LENGTH_LONG).show();
		activity.onLoginSuccess();
	}
}
