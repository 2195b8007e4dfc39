/*
 * Handles the danmaku list response. When the array is not null and the danmaku view still exists,
 * it builds a parser from the array's JSON text, installs a DanmakuTimerCallback and prepares the
 * view; that callback's prepared then starts the view. Failures are ignored.
 */
package com.netease.bolo.android.view;

import com.netease.bolo.android.common.http.TaggedResponseListener;

import org.apache.http.Header;
import org.json.JSONArray;

import master.flame.danmaku.controller.DrawHandler;

class DanmakuLoadCallback implements TaggedResponseListener {

    final VideoDanmakuComponent owner;

    DanmakuLoadCallback(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessArray(String tag,
            int code, Header[] headers,
            JSONArray content) {
        // Either a null body or a missing view leaves the danmaku untouched.
        if (content != null && owner.danmakuView != null) {
            owner.danmakuContext = owner.createParser(content.toString());
            DrawHandler.Callback callback = new DanmakuTimerCallback(this);
            owner.danmakuView.setCallback(callback);
            owner.danmakuView.prepare(owner.danmakuContext);
            owner.danmakuView.showFPS(false);
            owner.danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    @Override
    public void onFailureText(String tag,
            int code, Header[] headers,
            Throwable error,
            String content) {
    }
}
