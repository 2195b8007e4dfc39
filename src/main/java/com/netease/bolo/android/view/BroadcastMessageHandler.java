/*
 * Turns broadcast socket messages into on-screen danmaku for the video. accepts lets through only
 * type "broadcast" with status 200. onAccepted then walks the "list" array and passes each
 * remaining message, with its play time, to the owner's sendDanmaku.
 */
package com.netease.bolo.android.view;

import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.socket.response.FilteredResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BroadcastMessageHandler extends FilteredResponseHandler {

    final VideoDanmakuComponent owner;

    BroadcastMessageHandler(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onAccepted(JSONObject whole, int statusCode, JSONObject data) throws JSONException {
        if (data.has("list")) {
            JSONArray list = data.getJSONArray("list");
            JSONObject item, body, sender;
            if (list != null) {
                int length = list.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        item = list.getJSONObject(i);
                        body = item.optJSONObject("body");
                        sender = item.optJSONObject("senderUser");
                        // An entry is skipped when senderUser is missing, when its userId is
                        // empty, or when it matches the session user's id.
                        if (sender != null && !StringUtils.isEmpty(sender.optString("userId"))
                                && !sender.optString("userId").equals(SessionManager.getUserId())) {
                            String message = body.optString("message");
                            long time = body.optLong("playTime");
                            // optString and optLong return "" and 0 when the body lacks "message"
                            // or "playTime".
                            owner.sendDanmaku(false, message, time);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean accepts(String type, int statusCode) {
        return (type.equals("broadcast") && statusCode == 200);
    }
}
