/*
 * Handles the reply to one load-more request of GridListHelper. On success it parses the array
 * into items and appends them unless a refresh began after the request was sent. In every case it
 * clears the helper's loading state. startTime and page are captured when the request is made.
 */
package com.netease.bolo.android.feed;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.util.DataParser;

class GridPageCallback implements TaggedResponseListener {

    final GridListHelper owner;
    /**
     * Send time of the request, compared with lastRefreshTime to spot a newer refresh.
     */
    final long startTime;
    final int page;

    GridPageCallback(GridListHelper owner, long startTime, int page) {
        this.owner = owner;
        this.startTime = startTime;
        this.page = page;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // A failure leaves the helper's page number unchanged, so the same page is asked for again
        // next time.
        this.owner.clearLoadingMore();
        this.owner.loading = false;
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // Drop the page if a refresh started after this request was sent. Advance the page number
        // only when items came back, so an empty page is asked for again next time.
        if (this.owner.lastRefreshTime < this.startTime) {
            List<ItemGroup> items = DataParser.parseUserList(response);
            if (!items.isEmpty()) {
                this.owner.page = this.page;
            }
            this.owner.appendItems(items);
        }
        // Runs for both outcomes so the next load-more can start.
        this.owner.clearLoadingMore();
        this.owner.loading = false;
    }
}
