/*
 * Completes an unfollow request for the video's author, using the following flag the caller chose.
 * On an ok status it writes that flag to authorInfo, redraws the follow button through DataParser,
 * shows the unfollow toast, and updates "follow_update" in TimedCache, keyed by the video's order
 * number. A non-ok status or a failed request only shows the cancel-failed toast.
 */
package com.netease.bolo.android.view;

import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.TimedCache;

import org.apache.http.Header;
import org.json.JSONObject;

class FollowToggleCallback implements
        TaggedJsonListener {

    final VideoContentComponent owner;
    /**
     * Written to authorInfo and to the button exactly as passed; this callback never forces it to
     * false.
     */
    final boolean following;

    FollowToggleCallback(VideoContentComponent owner, boolean following) {
        this.owner = owner;
        this.following = following;
    }

    @Override
    public void onSuccessObject(String debugTag, int statusCode, Header[] headers, JSONObject response) {
        // A non-ok status gets the same toast as a failed request.
        if (BoloApi.isStatusOk(response) == true) {
            owner.authorInfo.setEnabled(following);

            DataParser.setFollowedState((TextView) owner.findViewById(R.id.video_content_follow), following);

            Toast.makeText(owner.context,
                    R.string.action_unfollow,
                    Toast.LENGTH_SHORT).show();
            // "follow_update" is written with false only while owner.followed is set.
            // Otherwise the entry is cleared.
            if (owner.followed) {
                // The key is the order number, the same one FollowSetCallback writes, so the last
                // of the two callbacks to run decides the entry.
                TimedCache.putEntry("follow_update",
                        new Option(owner.videoInfo.getOrderNo(),
                                false));
            } else {
                TimedCache.removeEntry("follow_update");
            }
        } else {
            Toast.makeText(owner.context, R.string.follow_cancel_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailureText(String debugTag, int statusCode, Header[] headers, Throwable throwable, String response) {
        Toast.makeText(owner.context, R.string.follow_cancel_failed,
                Toast.LENGTH_SHORT).show();
    }
}
