/*
 * Handles the first page of the follower list. On success it parses the profiles and replaces the
 * activity's items, then sets the tips view to 6 if the list is empty or 3 otherwise. On failure
 * it sets the tips to 1. Both paths end by stopping the refresh.
 */
package com.netease.bolo.android.activity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.DataParser;

class FollowerFirstPageCallback implements TaggedResponseListener {

	final FollowerActivity activity;

	FollowerFirstPageCallback(FollowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String responseString) {
		activity.tipsView.setTips(1);
		activity.stopRefresh();
	}

	@Override
	public void onSuccessArray(String tag, int statusCode, Header[] headers,
			JSONArray response) {
		List<VideoInfo> videos = DataParser.parseProfiles(response);
		activity.setItems(videos);

		if (videos.isEmpty()) {
			activity.tipsView.setTips(6);
		} else {
			activity.tipsView.setTips(3);
		}
		activity.stopRefresh();
	}
}
