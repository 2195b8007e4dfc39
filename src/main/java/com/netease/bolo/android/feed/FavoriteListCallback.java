/*
 * On success, stores the fetched id set as the FavoriteListLoader's favoriteIds; a failure leaves
 * favoriteIds as it was. Either way, bit 2 clears before message 2 is posted, so ListHandler
 * rebuilds once the list request is also done.
 */
package com.netease.bolo.android.feed;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.util.DataParser;

import org.apache.http.Header;
import org.json.JSONArray;

class FavoriteListCallback implements TaggedResponseListener {

    final FavoriteListLoader loader;

    FavoriteListCallback(FavoriteListLoader loader) {
        this.loader = loader;
    }

    public void onFailureText(String url, int statusCode, Header[] headers, Throwable error, String responseString) {
        loader.loadingFlags.clear(2);
        loader.handler.sendEmptyMessage(2);
    }

    public void onSuccessArray(String url, int statusCode, Header[] headers, JSONArray response) {
        loader.favoriteIds = DataParser.parseStringSet(response);
        loader.loadingFlags.clear(2);
        loader.handler.sendEmptyMessage(2);
    }
}
