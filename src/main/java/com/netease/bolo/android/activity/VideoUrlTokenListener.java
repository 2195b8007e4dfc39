/*
 * Forwards a successful response to the video activity's onEnterResponse, reached through the held
 * VideoUrlCallback. It passes the random value, time stamp, token and user id captured at
 * construction, plus the callback's video id. Failures are ignored.
 */
package com.netease.bolo.android.activity;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.common.http.TaggedJsonListener;

class VideoUrlTokenListener implements TaggedJsonListener {

    final VideoUrlCallback callback;
    final String random;
    final String timeStamp;
    /**
     * These values are fixed when the listener is built, so later session changes do not affect
     * what is passed along with the response.
     */
    final String newToken;
    final String userId;

    VideoUrlTokenListener(VideoUrlCallback callback, String random, String timeStamp,
                          String newToken, String userId) {
        this.callback = callback;
        this.random = random;
        this.timeStamp = timeStamp;
        this.newToken = newToken;
        this.userId = userId;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String response) {

    }

    @Override
    public void onSuccessObject(String tag, int statusCode, Header[] headers, JSONObject object) {
        callback.activity.onEnterResponse(object, random, timeStamp, newToken, userId, callback.videoId);

    }
}
