/*
 * Receives the first page of hot videos for the mixed feed's third group. Both paths store the
 * outcome under group 3 (null on failure), clear loading bit 3 and send handler message 3. Storing
 * replaces any pages appended by earlier load-more replies.
 */
package com.netease.bolo.android.feed;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.util.DataParser;

class ThirdGroupCallback implements TaggedResponseListener {

    final MixedFeedFragment owner;

    ThirdGroupCallback(MixedFeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // Group 3 also updates the list's load-more state, here with a null list.
        MixedFeedFragment.applyGroupData(this.owner, 3, null);
        this.owner.loadingFlags.clear(3);
        this.owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // The reply is parsed into DownloadTask objects, which become the base list that later
        // pages are appended to.
        List<DownloadTask> groupTmp = DataParser.parseVideos(response);
        MixedFeedFragment.applyGroupData(this.owner, 3, groupTmp);
        this.owner.loadingFlags.clear(3);
        this.owner.handler.sendEmptyMessage(3);
    }
}
