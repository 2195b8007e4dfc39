package com.netease.bolo.android.view;

import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.socket.response.FilteredResponseHandler;

class ReplyMessageHandler extends FilteredResponseHandler {

    final VideoDanmakuComponent owner;

    ReplyMessageHandler(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onAccepted(org.a.c whole, int statusCode, org.a.c body) throws org.a.b {
        org.a.c sender = body.f("senderUser");
        if (!StringUtils.isEmpty(sender.q("userId")) &&
                sender.q("userId").equals(SessionManager.getUserId())) {
            body.q("message");
        }
    }

    /**
     * Only "reply" messages with status 200 are accepted. A null type would throw from equals.
     */
    @Override
    public boolean accepts(String type, int statusCode) {
        return type.equals("reply") && statusCode == 200;
    }
}
