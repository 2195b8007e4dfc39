/*
 * Accepts any socket response with return code 200, whatever its command. Its onAccepted does
 * nothing, so accepted responses get no further action here.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.socket.response.FilteredResponseHandler;

import org.json.JSONObject;

class StatusOkHandler extends FilteredResponseHandler {
    final VideoActivity activity;

    StatusOkHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accepts(String command, int returnCode) {
        return returnCode == 200;
    }

    @Override
    public void onAccepted(JSONObject response, int resultCode, JSONObject result) {
    }
}
