/*
 * Handles socket responses for a VideoActivity. It takes only "reply" commands whose return code
 * is 200, then branches on the inner result code. A result of 200 logs the result under the
 * "devuser" tag, and 403 goes to onForbidden.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.socket.response.FilteredResponseHandler;

import org.json.JSONObject;

class DashboardResponseHandler extends FilteredResponseHandler {

    final VideoActivity activity;

    DashboardResponseHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accepts(String command, int returnCode) {
        // Both conditions must hold, so any other command, or a reply with a different return
        // code, is passed over.
        return command.equals("reply") && returnCode == 200;
    }

    @Override
    public void onAccepted(JSONObject response, int resultCode, JSONObject result) {
        if (resultCode == 200) {
            JsonUtils.optJsonObject(result, "video");
            JsonUtils.optJsonObject(result, "user");
            Logger.logDebugWithTag("devuser", "dashboard:" + result);
        } else if (resultCode == 403) {
            onForbidden();
        }

    }

    private void onForbidden() {
    }

}
