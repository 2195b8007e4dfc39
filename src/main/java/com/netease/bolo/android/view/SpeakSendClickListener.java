/*
 * Posts the typed text as a new comment on the video given at construction, and SpeakSendCallback
 * handles the result. Empty input only shows a toast.
 */
package com.netease.bolo.android.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;

class SpeakSendClickListener implements View.OnClickListener {

    final VideoSpeakComponent owner;
    final long videoId;

    SpeakSendClickListener(VideoSpeakComponent owner,
            long videoId) {
        this.owner = owner;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        String content = owner.inputEditText.getText().toString();
        // TextUtils.isEmpty counts only a zero-length string as empty, so text of only spaces is
        // still posted.
        if (!TextUtils.isEmpty(content)) {
            BoloApi.postComment(videoId, content, new SpeakSendCallback(this));
        } else {
            Toast.makeText(owner.context, R.string.say_nothing, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
