/*
 * Reloads comments into the presenter that VideoContentCountCallback built and updates the
 * bracketed count. If that presenter does not exist yet, the parsed comments are dropped. A failed
 * request logs the response and shows the connection-failed toast.
 */
package com.netease.bolo.android.view;

import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.model.AppUpdate;
import com.netease.bolo.android.util.JsonModelParser;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class VideoContentRefreshCallback implements TaggedJsonListener{

    final VideoContentComponent owner;

    VideoContentRefreshCallback(VideoContentComponent owner){
        this.owner = owner;
    }

    @Override
    public void onSuccessObject(String debugTag, int statusCode, Header[] headers, JSONObject response) {
        if(BoloApi.isStatusOk(response)) {
            // "data" is read through optJsonArray and parsed into comments, the same way as in
            // VideoContentCountCallback.
            List<AppUpdate> comments = JsonModelParser.parseCommentList(JsonUtils.optJsonArray(response, "data"));
            // A refresh that arrives before the first count response finds no presenter and
            // changes nothing on screen.
            if (owner.presenter != null) {
                owner.presenter.setItems(comments);
                TextView commentCount = (TextView)owner.findViewById(R.id.comment_count);
                commentCount.setText("(" + owner.presenter.getItemCount() + ")");
            }
        }
    }

    @Override
    public void onFailureText(String debugTag, int statusCode, Header[] headers, Throwable throwable, String response) {
        Logger.logDebugWithTag("zhangsan", response);
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.activity_main_connect_to_server_failed), Toast.LENGTH_SHORT).show();
    }
}
