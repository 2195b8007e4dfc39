/*
 * Receives the first page of a grid list's users and hands it to the owning GridListHelper.
 * Success and failure both clear loading bit 1 and stop refreshing. They differ in order: failure
 * sets the items first, while success sets them last.
 */
package com.netease.bolo.android.feed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.util.DataParser;

/**
 * Handles the first-page response and passes the showEmptyTip flag through to setItems on success and on
 * failure.
 */
class FirstPageCallback implements TaggedResponseListener {

    final GridListHelper owner;
    final boolean showEmptyTip;

    FirstPageCallback(GridListHelper owner, boolean showEmptyTip) {
        this.owner = owner;
        this.showEmptyTip = showEmptyTip;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // On failure an empty list, not null, goes to setItems.
        this.owner.setItems(new ArrayList(), this.showEmptyTip);
        this.owner.loadingFlags.clear(1);
        this.owner.stopRefreshing();
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers, JSONArray response) {
        // Uses the one-argument parseUserList, unlike the like list, which passes true.
        List<ItemGroup> items = DataParser.parseUserList(response);
        this.owner.loadingFlags.clear(1);
        this.owner.stopRefreshing();
        this.owner.setItems(items, this.showEmptyTip);
    }
}
