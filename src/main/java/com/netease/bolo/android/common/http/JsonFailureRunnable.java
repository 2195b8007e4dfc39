/*
 * Reports a JsonGetTask failure to its listener with code 0, no headers and empty text.
 * JsonGetTask posts it to the main thread.
 */
package com.netease.bolo.android.common.http;

class JsonFailureRunnable implements Runnable {
    final JsonGetTask parent;
    final Throwable error;

    JsonFailureRunnable(JsonGetTask parent, Throwable error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void run() {
        parent.callback.onFailureText(parent.url, 0, null, error, "");
    }
}
