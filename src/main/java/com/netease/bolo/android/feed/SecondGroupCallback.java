/*
 * Receives the hot-channel reply for the mixed feed's second group. Both paths store the outcome
 * under group 2 (null on failure), clear loading bit 2 and send handler message 2.
 */
package com.netease.bolo.android.feed;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.util.DataParser;

class SecondGroupCallback implements TaggedResponseListener {

    final MixedFeedFragment owner;

    SecondGroupCallback(MixedFeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // A null second group makes addSecondGroup skip the channel row entirely.
        MixedFeedFragment.applyGroupData(this.owner, 2, null);
        this.owner.loadingFlags.clear(2);
        this.owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // Channels are parsed with the one-argument parseUserList into ItemGroup objects.
        List<ItemGroup> groupTmp = DataParser.parseUserList(response);
        MixedFeedFragment.applyGroupData(this.owner, 2, groupTmp);
        this.owner.loadingFlags.clear(2);
        this.owner.handler.sendEmptyMessage(2);
    }
}
