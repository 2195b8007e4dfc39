/*
 * Handles the first-page response for a PagedListLoader. It parses with the loader's parseItems,
 * stores the list with setItems, clears bit 1 and posts message 1, so ListHandler rebuilds the
 * rows.
 */
package com.netease.bolo.android.feed;

import com.netease.bolo.android.common.http.TaggedResponseListener;

import org.apache.http.Header;
import org.json.JSONArray;

import java.util.List;

class ListLoadCallback implements TaggedResponseListener {

    final PagedListLoader loader;

    ListLoadCallback(PagedListLoader loader) {
        this.loader = loader;
    }

    /**
     * After a failure loadedItems is null, so the rebuilt list is empty and the empty tip shows.
     */
    public void onFailureText(String url, int statusCode, Header[] headers, Throwable error, String responseString) {
        loader.setItems(null);
        loader.loadingFlags.clear(1);
        loader.handler.sendEmptyMessage(1);
    }

    public void onSuccessArray(String url, int statusCode, Header[] headers, JSONArray response) {
        List list = loader.parseItems(response);
        loader.setItems(list);
        // The bit is cleared before the message is sent because ListHandler rebuilds only when
        // every bit is clear.
        loader.loadingFlags.clear(1);
        loader.handler.sendEmptyMessage(1);
    }
}
