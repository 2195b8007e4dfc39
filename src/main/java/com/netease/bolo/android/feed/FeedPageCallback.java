/*
 * Handles the reply to a load-more request for the mixed feed's video list. A reply is applied
 * only if no refresh started after the request was made: the owner's lastRefreshTime must be
 * earlier than this callback's startTime. Success and failure both end by stopping the list's
 * loading indicator and clearing the owner's loading flag, so the next loadMore can run.
 */
package com.netease.bolo.android.feed;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.util.DataParser;

class FeedPageCallback implements TaggedResponseListener {

    final MixedFeedFragment owner;
    final long startTime;
    final int page;

    FeedPageCallback(MixedFeedFragment owner, long startTime, int page) {
        this.owner = owner;
        this.startTime = startTime;
        this.page = page;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        this.owner.listView.stopLoading();
        this.owner.loading = false;
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // A stale reply is dropped. For example, a refresh at 5000 ms and a request at 7000 ms
        // pass (5000 < 7000). A refresh at 8000 ms after that request drops it, and so do equal
        // times.
        if (this.owner.lastRefreshTime < this.startTime) {
            List<DownloadTask> rsp = DataParser.parseVideos(response);
            if (!rsp.isEmpty()) {
                // currentPage advances only for a non-empty page, so the next loadMore asks for
                // the same currentPage + 1 again.
                this.owner.currentPage = this.page;
            }
            // Called even for an empty list, so the owner can still update its load-more state.
            MixedFeedFragment.appendThirdGroupItems(this.owner, rsp);
        }
        this.owner.listView.stopLoading();
        this.owner.loading = false;
    }
}
