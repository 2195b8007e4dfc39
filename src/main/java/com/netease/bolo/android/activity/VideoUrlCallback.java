/*
 * Handles the second step of anonymous viewing. It reads the identity fields from the token reply,
 * records the token on the activity, and then requests a room assignment for videoId, passing the
 * identity on to the next listener.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;

import java.net.URLEncoder;

/**
 * 未登录观看：拿到匿名身份 {status, userId, token, random, timeStamp} 后申请直播间分配，
 * 分配结果由 VideoUrlTokenListener 带着这组身份交给 VideoActivity.onEnterResponse。
 */
class VideoUrlCallback implements TaggedJsonListener {

	final VideoActivity activity;
	final long videoId;

	VideoUrlCallback(VideoActivity activity, long videoId) {
		this.activity = activity;
		this.videoId = videoId;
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
		// A failed status stops here with a toast; pendingToken is left unchanged and no
		// distribution request is sent.
		if (!BoloApi.isStatusOk(response)) {
			Toast.makeText(activity, R.string.server_communication_failed,
					Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = JsonUtils.optString(response, "userId");
		String token = JsonUtils.optString(response, "token");
		String random = JsonUtils.optString(response, "random");
		String timeStamp = JsonUtils.optString(response, "timeStamp");
		// checkPlaybackReady only restarts the whole playback while no token has arrived.
		activity.pendingToken = token;
		// The request is a JSON object holding userId as text and videoId as a number. It is
		// URL-encoded here, turning braces and quotes into percent escapes, because
		// fetchLoginDistribution appends it to the query string unchanged.
		JSONObject request = new JSONObject();
		try {
			request.put("userId", userId);
			request.put("videoId", videoId);
			BoloApi.fetchLoginDistribution(URLEncoder.encode(request.toString(), "utf-8"),
					new VideoUrlTokenListener(this, random, timeStamp, token, userId));
		} catch (Exception e) {
			// Any exception from building or encoding the request is only logged, so no
			// distribution request goes out and the user sees no message.
			Logger.logException(e);
		}
	}
}
