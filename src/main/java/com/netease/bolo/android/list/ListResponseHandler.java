/*
 * Handles the reply-list request for one comment. A transport failure logs the text and shows a
 * network error toast. An OK status parses the "data" array into Notification items and shows them
 * in the given container through DetailListAdapter. A non-OK status leaves the container as it
 * was.
 */
package com.netease.bolo.android.list;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.model.Notification;
import com.netease.bolo.android.util.JsonModelParser;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class ListResponseHandler implements TaggedJsonListener {
    final ItemListBuilder owner;
    final LinearLayout container;
    /**
     * The comment id is fixed when the request is made, while the video id and handler are read
     * from the builder when the reply arrives.
     */
    final long commentId;

    ListResponseHandler(ItemListBuilder listBuilder, long commentId, LinearLayout container) {
        this.owner = listBuilder;
        this.commentId = commentId;
        this.container = container;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String s) {
        Logger.logDebugWithTag("fanwenda", s);
        // The failure text is only logged; the user sees the generic network error message.
        Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessObject(String tag, int statusCode, Header[] headers, JSONObject jsonObject) {
        if (BoloApi.isStatusOk(jsonObject)) {
            List<Notification> result = JsonModelParser.parseReplyList(JsonUtils.optJsonArray(jsonObject, "data"));
            // Each successful reply builds a new adapter, and setItems clears container before
            // adding rows, so earlier rows are replaced. The comment id and the builder's video id
            // go to the adapter.
            DetailListAdapter adapter = new DetailListAdapter(this.owner.context, this.owner.videoId, commentId, container, this.owner.handler);
            adapter.setItems(result);
        }
    }
}
