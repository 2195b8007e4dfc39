package com.netease.loginapi.ui;

import android.os.Handler;
import android.os.Message;

import com.netease.jsbridge.JsBridge;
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
        // Only what == JsBridge.MSG_JS_MESSAGE is handled; obj must be a JsMessage or the cast throws. Other codes
        // are ignored.
        switch (msg.what) {

            case JsBridge.MSG_JS_MESSAGE:
                JsMessage data = (JsMessage) msg.obj;
                view.handleJsMessage(data);
                break;
        }
    }
}
