/*
 * Completes a request to remove the current video from favourites. On an ok status it clears the
 * video info's paid flag, switches the favourite button to the unclicked icon and favour label,
 * shows a toast, and updates "favor_update" in TimedCache based on owner.favorited. A non-ok
 * status changes nothing, and a failed request only logs the response and shows the failure toast.
 */
package com.netease.bolo.android.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.TimedCache;

import org.apache.http.Header;
import org.json.JSONObject;

class FavorRemoveCallback implements TaggedJsonListener {

    final VideoContentComponent owner;

    FavorRemoveCallback(VideoContentComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessObject(String debugTag, int statusCode, Header[] headers, JSONObject response) {
        if (BoloApi.isStatusOk(response)) {
            // FavorAddCallback sets this same flag when a favourite is added.
            owner.videoInfo.setPaid(false);

            Resources res = owner.getResources();
            Drawable dc = res.getDrawable(R.drawable.ic_curr_unclick);
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
            // intrinsic width and height first.
            dc.setBounds(0, 0, dc.getIntrinsicWidth(), dc.getIntrinsicHeight());
            TextView tvfavo = (TextView) owner.findViewById(R.id.video_content_favorite_button);
            tvfavo.setCompoundDrawables(dc, null, null, null);
            tvfavo.setText(R.string.action_favor);
            Toast.makeText(owner.context,
                    R.string.favo_not,
                    Toast.LENGTH_SHORT).show();
            // The video id is stored with false (unfavoured) only when it was a favourite at bind
            // time. Back at that state, the pending "favor_update" entry is removed.
            if (owner.favorited) {
                // For example, a video with id 42 that was a favourite at bind time stores
                // Option("42", false).
                TimedCache.putEntry("favor_update",
                        new Option(String.valueOf(owner.videoInfo.getId()),
                                false));
            } else {
                TimedCache.removeEntry("favor_update");
            }
        }
    }

    @Override
    public void onFailureText(String debugTag, int statusCode, Header[] headers, Throwable throwable, String response) {
        Logger.logDebugWithTag("zhangsan", response);
        // Only the toast reaches the user; the button, the paid flag and the cache keep their
        // previous values.
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.favo_not_failed),
                Toast.LENGTH_SHORT).show();
    }
}
