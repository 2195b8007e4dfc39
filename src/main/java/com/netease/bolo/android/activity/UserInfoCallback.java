/*
 * Loads the profile for the mine screen. On success it parses the response into the activity's
 * user field and refreshes the UI. On failure it logs the raw response under "devuser" and shows a
 * short server error toast.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.util.DataParser;

class UserInfoCallback implements TaggedJsonListener {

	final HomeMineActivity activity;

	UserInfoCallback(HomeMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String response) {
		Logger.logDebugWithTag("devuser",response);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.server_communication_failed),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccessObject(String tag, int statusCode, Header[] headers,
			JSONObject object) {
		// The user field is assigned before refreshUi runs.
		activity.user = DataParser.parseUserProfile(object);
		activity.refreshUi();
	}
}
