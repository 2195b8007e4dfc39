/*
 * Handles the profile response for a DetailListLoader. On success the parsed profile becomes
 * detail. On failure a toast is shown and detail becomes a new VideoInfo. Both paths clear bit 2
 * before posting message 2, so ListHandler finds the flag clear and rebuilds once bit 1 is clear
 * too.
 */
package com.netease.bolo.android.feed;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.DataParser;

import org.apache.http.Header;
import org.json.JSONObject;

class DetailInfoCallback implements TaggedJsonListener {

    final DetailListLoader loader;

    DetailInfoCallback(DetailListLoader loader) {
        this.loader = loader;
    }

    public void onFailureText(String url, int statusCode, Header[] headers, Throwable error, String responseString) {
        Toast.makeText(loader.activity, R.string.hint_user_detail_load_fail, Toast.LENGTH_SHORT).show();
        loader.detail = new VideoInfo();
        loader.loadingFlags.clear(2);
        loader.handler.sendEmptyMessage(2);
    }

    public void onSuccessObject(String url, int statusCode, Header[] headers, JSONObject response) {
        loader.detail = DataParser.parseUserProfile(response);
        loader.loadingFlags.clear(2);
        loader.handler.sendEmptyMessage(2);
    }
}
