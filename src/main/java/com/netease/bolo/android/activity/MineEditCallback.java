/*
 * Relays the reply to the profile-save request back to the edit screen. It holds only the activity
 * it was built with, and a transport failure never reaches onUpdateResult; it only shows a short
 * toast.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;

/**
 * 保存资料的应答交给 MineEditActivity.onUpdateResult。
 */
class MineEditCallback implements TaggedJsonListener {

	final MineEditActivity activity;

	MineEditCallback(MineEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String response) {
		Toast.makeText(activity, R.string.server_communication_failed,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccessObject(String tag, int statusCode, Header[] headers,
			JSONObject response) {
		// No status check happens here, so onUpdateResult receives the reply whatever its status
		// field says.
		activity.onUpdateResult(tag, statusCode, headers, response);
	}
}
