/*
 * Receives the banner reply for the mixed feed's first group. Both paths store the outcome under
 * group 1 (null on failure), clear loading bit 1 and send handler message 1.
 */
package com.netease.bolo.android.feed;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.AccountInfo;
import com.netease.bolo.android.util.DataParser;

class FirstGroupCallback implements TaggedResponseListener {

    final MixedFeedFragment owner;

    FirstGroupCallback(MixedFeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // A null first group makes addFirstGroup add no banner row, and secondGroupIndex counts
        // the banner as absent.
        MixedFeedFragment.applyGroupData(this.owner, 1, null);
        this.owner.loadingFlags.clear(1);
        this.owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // Banners are parsed into AccountInfo objects.
        List<AccountInfo> groupTmp = DataParser.parseBanners(response);
        MixedFeedFragment.applyGroupData(this.owner, 1, groupTmp);
        this.owner.loadingFlags.clear(1);
        this.owner.handler.sendEmptyMessage(1);
    }
}
