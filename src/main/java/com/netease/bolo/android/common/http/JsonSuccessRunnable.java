/*
 * Hands the parsed object from a JsonGetTask to its listener with code 0 and no headers.
 * JsonGetTask posts it to the main thread, so the listener is called there.
 */
package com.netease.bolo.android.common.http;

import org.json.JSONObject;

class JsonSuccessRunnable implements Runnable {
    final JsonGetTask parent;
    final JSONObject json;

    JsonSuccessRunnable(JsonGetTask parent,
            JSONObject json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        parent.callback.onSuccessObject(parent.url, 0, null, json);
    }
}
