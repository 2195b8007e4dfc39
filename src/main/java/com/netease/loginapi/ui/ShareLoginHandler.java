package com.netease.loginapi.ui;

import android.os.Handler;
import android.os.Message;

import com.netease.jsbridge.JsMessage;
import com.netease.loginapi.LogUtil;

class ShareLoginHandler extends Handler {
    final ShareLoginWebView view;

    ShareLoginHandler(ShareLoginWebView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.i("LoginWebView", "handle js message");
        // Only what == 1000 is handled; obj must be a JsMessage or the cast throws. Other codes
        // are ignored.
        switch (msg.what) {

            case 1000:
                JsMessage data = (JsMessage) msg.obj;
                view.handleJsMessage(data);
                break;
        }
    }
}
