/*
 * Completes a login using the held ursToken. If the response status is "1", it saves the ursToken
 * together with the returned token and user id, shows a success toast, and finishes the activity
 * with RESULT_OK. Any other status, or a parse error, shows a login_failed toast. A request
 * failure is logged along with its throwable and shows a server error toast.
 */
package com.netease.bolo.android.activity;

import android.app.Activity;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;

class TokenLoginCallback implements TaggedJsonListener {

	final AbstractLoginActivity activity;
	/**
	 * The token sent with the request, kept so it can be saved next to the server's token once
	 * login succeeds.
	 */
	final String ursToken;

	TokenLoginCallback(AbstractLoginActivity activity, String ursToken) {
		this.activity = activity;
		this.ursToken = ursToken;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String responseString) {
		Logger.logWithTagAndThrowable(AbstractLoginActivity.class,
				"requestAccessTokenByUrs", "onFailure" + responseString,
				throwable);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.server_communication_failed),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccessObject(String tag, int statusCode, Header[] headers,
			JSONObject response) {
		Logger.logWithTag(AbstractLoginActivity.class,
				"requestAccessTokenByUrs", "onSuccess : " + response);
		try {
			// getString throws if "status", "token" or "userId" is missing, which sends control to
			// the catch block and its login_failed toast.
			String result = response.getString("status");
			if ("1".equals(result)) {
				String token = response.getString("token");
				String userId = response.getString("userId");
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.login_successful), Toast.LENGTH_LONG)
						.show();
				activity.saveToken(ursToken, token, userId);
				// If the activity is already finishing, setResult and finish are skipped, so the
				// activity is not finished a second time.
				if (!activity.isFinishing()) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.login_failed),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.logWithTagError(AbstractLoginActivity.class,
					"requestAccessTokenByUrs", e);
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
