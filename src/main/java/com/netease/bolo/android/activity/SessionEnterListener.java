/*
 * Handles a session enter request for the given video id. On success it passes the response to the
 * video activity's onEnterResponse, together with the random value, time stamp, new token and user
 * id read from SessionManager at that moment. Failures are ignored.
 */
package com.netease.bolo.android.activity;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.model.SessionManager;

class SessionEnterListener implements TaggedJsonListener {

    final VideoActivity activity;
    final long videoId;

    SessionEnterListener(VideoActivity activity, long videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String response) {
    }

    @Override
    public void onSuccessObject(String tag, int statusCode, Header[] headers, JSONObject object) {
        activity.onEnterResponse(object, SessionManager.getRandom(),
                SessionManager.getTimeStamp(), SessionManager.getNewToken(),
                SessionManager.getUserId(), videoId);
    }
}
