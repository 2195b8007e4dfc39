/*
 * Receives the recommended-channel reply for a LikeListFragment. It stores the parsed list (or
 * null on failure) as the owner's channels, clears loading bit 1 and sends handler message 1.
 */
package com.netease.bolo.android.feed;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;

class LikeCallback implements TaggedResponseListener {

    final LikeListFragment owner;

    LikeCallback(LikeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // On failure channels becomes null, so isEmpty() is true and hasSelectedItem() is false.
        LikeListFragment.applyItems(this.owner, null);
        this.owner.loadingFlags.clear(1);
        this.owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // Parsing goes through the owner's overridable parseItems rather than calling DataParser
        // here.
        List info = this.owner.parseItems(response);
        LikeListFragment.applyItems(this.owner, info);
        this.owner.loadingFlags.clear(1);
        this.owner.handler.sendEmptyMessage(1);
    }
}
