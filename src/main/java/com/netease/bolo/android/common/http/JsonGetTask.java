/*
 * Runs on a background thread for getJsonRequest: it fetches the body, parses it as a JSONObject
 * and posts the result to the main thread. Any exception, whether from the connection, the read or
 * the parse, becomes a failure callback.
 */
package com.netease.bolo.android.common.http;

import com.netease.bolo.android.common.thread.ThreadUtils;

import org.json.JSONObject;

final class JsonGetTask implements Runnable {
    final String url;
    final TaggedJsonListener callback;

    JsonGetTask(String url, TaggedJsonListener callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String responseText = HttpHelper.fetchText(url);
            // Throws when the body is a JSON array, is empty, or was cut off at 500 characters;
            // the catch below reports it as a failure.
            JSONObject json = new JSONObject(responseText);
            ThreadUtils.runOnMain(new JsonSuccessRunnable(this, json));
        } catch (Exception e) {
            ThreadUtils.runOnMain(new JsonFailureRunnable(this, e));
        }
    }
}
