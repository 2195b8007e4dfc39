/*
 * Completes a request to add the current video to favourites. On an ok status it sets the video
 * info's paid flag, switches the favourite button to the clicked icon and unfavour label, shows a
 * toast, and updates "favor_update" in TimedCache based on owner.favorited. A non-ok status
 * changes nothing, and a failed request only logs the response and shows the failure toast.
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

class FavorAddCallback implements
        TaggedJsonListener {

    final VideoContentComponent owner;

    FavorAddCallback(VideoContentComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessObject(String debugTag, int statusCode, Header[] headers, JSONObject response) {
        if (BoloApi.isStatusOk(response)) {
            // FavorRemoveCallback clears this same flag on removal.
            owner.videoInfo.setPaid(true);

            Resources res = owner.getResources();
            Drawable dc = res.getDrawable(R.drawable.ic_curr_click);
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
            // intrinsic width and height first.
            dc.setBounds(0, 0, dc.getIntrinsicWidth(), dc.getIntrinsicHeight());
            TextView tvfavo = (TextView) owner.findViewById(R.id.video_content_favorite_button);
            tvfavo.setCompoundDrawables(dc, null, null, null);
            tvfavo.setText(R.string.action_unfavor);
            Toast.makeText(owner.context,
                    R.string.favo_success,
                    Toast.LENGTH_SHORT).show();
            // The video id is stored with true (favoured) only when it was not a favourite at
            // bind time. Back at that state, any pending "favor_update" entry is removed.
            if (!owner.favorited) {
                // For example, a video with id 42 that was not a favourite at bind time stores
                // Option("42", true).
                TimedCache.putEntry("favor_update",
                        new Option(String.valueOf(owner.videoInfo.getId()),
                                true));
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
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.favo_op_failed),
                Toast.LENGTH_SHORT).show();
    }
}
