/*
 * Reports the result of a feedback submission. The server's msg is shown for any parsed reply, and
 * the screen closes only when status is 1, so a rejected submission keeps the typed text for
 * another try.
 */
package com.netease.bolo.android.activity;

import android.text.TextUtils;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.util.JsonUtils;

/**
 * 意见反馈提交结果：成功后提示并关闭页面，失败时提示原因、保留输入。
 */
class MineHelpCallback implements TaggedJsonListener {

	final MineHelpActivity activity;

	MineHelpCallback(MineHelpActivity activity) {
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
		String msg = JsonUtils.optString(response, "msg");
		// An empty or missing msg shows no toast, so a successful reply without msg closes the
		// screen without a message.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
		if (BoloApi.isStatusOk(response)) {
			activity.finish();
		}
	}
}
