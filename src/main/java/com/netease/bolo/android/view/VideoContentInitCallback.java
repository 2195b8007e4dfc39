/*
 * Fills the related-video list from a JSON array response. The videos are parsed and set on a new
 * RelatedVideoListBuilder over the owner's info layout. The related-video indicator is shown only
 * when at least one item results. A failed request logs the response and shows the
 * connection-failed toast.
 */
package com.netease.bolo.android.view;

import android.view.View;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.list.RelatedVideoListBuilder;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.util.JsonModelParser;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

class VideoContentInitCallback implements
        TaggedResponseListener {

    final VideoContentComponent owner;

    VideoContentInitCallback(VideoContentComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessArray(String debugTag, int statusCode, Header[] headers, JSONArray response) {
        // Unlike the JSON-object callbacks, there is no status check here; the array is parsed as
        // received.
        List<OrderInfo> videolist = JsonModelParser.parseVideoList(response);
        owner.adapter = new RelatedVideoListBuilder(owner.context, owner.infoLayout);
        owner.adapter.setItems(videolist);
        // With zero items the indicator keeps its current visibility, since nothing here hides it.
        if (owner.adapter.getCount() > 0) {
            owner.findViewById(R.id.related_video_indicator).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailureText(String debugTag, int statusCode, Header[] headers, Throwable throwable, String response) {
        Logger.logDebugWithTag("zhangsan", response);
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.activity_main_connect_to_server_failed),
                Toast.LENGTH_SHORT).show();
    }
}
