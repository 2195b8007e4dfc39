/*
 * Handles the hot video list response. On success it replaces the activity's videos and, if any
 * exist, binds them to the preview container through a HotPreviewCallback. On failure it sets the
 * tips to 1.
 */
package com.netease.bolo.android.activity;

import org.apache.http.Header;
import org.json.JSONArray;

import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.util.DataParser;

class HotVideoCallback implements TaggedResponseListener {

    final HomeHotActivity activity;

    HotVideoCallback(HomeHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers,
                              Throwable throwable, String responseString) {
        activity.tipsView.setTips(1);
    }

    @Override
    public void onSuccessArray(String tag, int statusCode, Header[] headers,
                               JSONArray response) {
        activity.videos = DataParser.parseVideos(response);

        // An empty list sets the tips to 2 and binds nothing. Otherwise the tips are set to 3
        // after binding.
        if (activity.videos.isEmpty()) {
            activity.tipsView.setTips(2);
        } else {
            // The callback is created once and reused, so later loads rebind the same instance.
            if (activity.dragCallback == null) {
                activity.dragCallback = new HotPreviewCallback(activity);
            }
            activity.previewContainer.setDataBinder(activity.dragCallback);
            activity.tipsView.setTips(3);
        }
    }
}
