/*
 * Appends a further page of followers when a load-more request returns. It stops the load-more
 * indicator on both success and failure.
 */
package com.netease.bolo.android.activity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.DataParser;

class FollowerMoreCallback implements TaggedResponseListener {

	final FollowerActivity activity;
	/**
	 * Records when this request was made, so it can be compared with the activity's lastLoadTime.
	 */
	final long requestTime;
	final int requestPage;

	FollowerMoreCallback(FollowerActivity activity, long requestTime,
			int requestPage) {
		this.activity = activity;
		this.requestTime = requestTime;
		this.requestPage = requestPage;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String responseString) {
		activity.stopLoadMore();
	}

	@Override
	public void onSuccessArray(String tag, int statusCode, Header[] headers,
			JSONArray response) {
		// The page is dropped if a load began at or after this request's time, for example after a
		// fresh refresh. The page number moves to requestPage only when the page has items, so an
		// empty page leaves it unchanged.
		if (activity.lastLoadTime < requestTime) {
			List<VideoInfo> videos = DataParser.parseProfiles(response);
			if (!videos.isEmpty()) {
				activity.addItems(videos);
				activity.page = requestPage;
			}
		}
		activity.stopLoadMore();
	}
}
