/*
 * Builds a video's comment list from the first comment response. On an ok status it parses "data"
 * into comments, creates a new ItemListBuilder over the owner's action layout with the given
 * progress listener, fills it, and shows the count in brackets. A non-ok status changes nothing,
 * and a failed request logs the response and shows the connection-failed toast.
 */
package com.netease.bolo.android.view;

import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.list.ItemListBuilder;
import com.netease.bolo.android.model.AppUpdate;
import com.netease.bolo.android.stats.ProgressListener;
import com.netease.bolo.android.util.JsonModelParser;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class VideoContentCountCallback implements
        TaggedJsonListener {

    final VideoContentComponent owner;
    final long videoId;
    final ProgressListener commentHandler;

    VideoContentCountCallback(VideoContentComponent owner, long videoId, ProgressListener commentHandler) {
        this.owner = owner;
        this.videoId = videoId;
        this.commentHandler = commentHandler;
    }

    @Override
    public void onSuccessObject(String debugTag, int statusCode, Header[] headers, JSONObject response) {
        if (BoloApi.isStatusOk(response)) {
            List<AppUpdate> comments = JsonModelParser.parseCommentList(JsonUtils.optJsonArray(response, "data"));
            // A new presenter replaces any earlier one on each call; VideoContentRefreshCallback
            // later reuses whatever presenter is stored here.
            owner.presenter = new ItemListBuilder(owner.context, videoId, owner.actionLayout, commentHandler);
            owner.presenter.setItems(comments);
            TextView commentCount = (TextView) owner.findViewById(R.id.comment_count);
            // The count comes from the presenter after setItems; for example, an item count of 3
            // shows as "(3)".
            commentCount.setText("(" + owner.presenter.getItemCount() + ")");
        }
    }

    @Override
    public void onFailureText(String debugTag, int statusCode, Header[] headers, Throwable throwable, String response) {
        Logger.logDebugWithTag("zhangsan", response);
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.activity_main_connect_to_server_failed),
                Toast.LENGTH_SHORT).show();
    }
}
