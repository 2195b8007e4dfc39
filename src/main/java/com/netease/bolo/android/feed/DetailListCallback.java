package com.netease.bolo.android.feed;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.util.DataParser;

import org.apache.http.Header;
import org.json.JSONArray;

import java.util.List;

class DetailListCallback implements TaggedResponseListener {

    final DetailListLoader loader;

    DetailListCallback(DetailListLoader loader) {
        this.loader = loader;
    }

    /**
     * A failure leaves videos null, so only the header is rebuilt. The bit clears before the
     * message for ListHandler's empty check.
     */
    public void onFailureText(String url, int statusCode, Header[] headers, Throwable error, String responseString) {
        loader.setItems(null);
        loader.loadingFlags.clear(1);
        loader.handler.sendEmptyMessage(1);
    }

    public void onSuccessArray(String url, int statusCode, Header[] headers, JSONArray response) {
        List list = DataParser.parseVideos(response);
        loader.setItems(list);
        loader.loadingFlags.clear(1);
        loader.handler.sendEmptyMessage(1);
    }
}
