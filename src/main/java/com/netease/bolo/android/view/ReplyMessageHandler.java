/*
 * Receives "reply" socket messages with status 200 and checks whether the sender is the logged-in
 * user.
 */
package com.netease.bolo.android.view;

import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.socket.response.FilteredResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyMessageHandler extends FilteredResponseHandler {

    final VideoDanmakuComponent owner;

    ReplyMessageHandler(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onAccepted(JSONObject whole, int statusCode, JSONObject body) throws JSONException {
        // getJSONObject throws JSONException when senderUser is missing, and onAccepted declares
        // that exception and passes it on; BroadcastMessageHandler uses optional lookups instead.
        JSONObject sender = body.getJSONObject("senderUser");
        if (!StringUtils.isEmpty(sender.optString("userId")) &&
                sender.optString("userId").equals(SessionManager.getUserId())) {
            body.optString("message");
        }
    }

    @Override
    public boolean accepts(String type, int statusCode) {
        // Only type "reply" with status 200 reaches onAccepted.
        return type.equals("reply") && statusCode == 200;
    }
}
