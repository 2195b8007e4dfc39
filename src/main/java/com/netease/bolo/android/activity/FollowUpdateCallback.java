/*
 * Reports the outcome of a follow update request with a toast. A failure shows the failure_update
 * string, and a success shows the server's "msg" text.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.util.JsonUtils;

class FollowUpdateCallback implements TaggedJsonListener {

	final HomeFollowActivity activity;

	FollowUpdateCallback(HomeFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureText(String tag, int status, Header[] headers,
			Throwable throwable, String errorMsg) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.failure_update, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccessObject(String tag, int status, Header[] headers,
			JSONObject response) {
		// A missing "status" defaults to 0, so only a status of 1 calls showContent. The message
		// toast appears whatever the status is.
		if (JsonUtils.optInt(response, "status", 0) == 1) {
			activity.showContent();
		}
		Toast.makeText(activity.getApplicationContext(),
				JsonUtils.optString(response, "msg"), Toast.LENGTH_SHORT)
				.show();
	}
}
