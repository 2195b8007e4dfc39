/*
 * Handles one next-page response for a PagedListLoader. It keeps the request time and the page
 * number it asked for, so it can drop stale pages and advance the page number.
 */
package com.netease.bolo.android.feed;

import com.netease.bolo.android.common.http.TaggedResponseListener;

import org.apache.http.Header;
import org.json.JSONArray;

import java.util.List;

class ListPageCallback implements TaggedResponseListener {

    final PagedListLoader loader;
    final long startTime;
    final int page;

    ListPageCallback(PagedListLoader loader, long startTime, int page) {
        this.loader = loader;
        this.startTime = startTime;
        this.page = page;
    }

    public void onFailureText(String url, int statusCode, Header[] headers, Throwable error, String responseString) {
        loader.listView.stopLoading();
        loader.loading = false;
    }

    public void onSuccessArray(String url, int statusCode, Header[] headers, JSONArray response) {
        // pages requested before the last refresh are dropped
        if (loader.lastRefreshTime < startTime) {
            List data = loader.parseItems(response);
            // An empty page leaves loader.page unchanged, so the next loadMore asks for that page
            // again.
            if (!data.isEmpty()) {
                loader.page = page;
            }
            loader.addItems(data);
        }
        // Both paths stop the indicator and clear loading, so loadMore can run again.
        loader.listView.stopLoading();
        loader.loading = false;
    }
}
