/*
 * Handles the server's check of a new intro. A status of 1 lets the activity store it through
 * saveIntro. Any other status shows the reply's msg, and a transport failure shows a generic toast
 * without saving anything.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.util.JsonUtils;

/**
 * 简介经服务端检查通过后返回给资料页，否则提示服务端的说明。
 */
class MineEditIntroCallback implements TaggedJsonListener {

	final MineEditIntroActivity activity;

	MineEditIntroCallback(MineEditIntroActivity activity) {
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
		if (BoloApi.isStatusOk(response)) {
			// saveIntro runs only on this branch, so the intro is handed back only after the
			// server has accepted it.
			activity.saveIntro();
		} else {
			Toast.makeText(activity, JsonUtils.optString(response, "msg"),
					Toast.LENGTH_SHORT).show();
		}
	}
}
