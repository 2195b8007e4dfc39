/*
 * Posts the typed text as a reply to one comment in a thread of a video, using the ids fixed at
 * construction, and a new SpeakReplyCallback handles the result. Empty input only shows a toast.
 */
package com.netease.bolo.android.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;

class SpeakReplyClickListener implements View.OnClickListener {

    final VideoSpeakComponent owner;
    final long videoId;
    final long threadId;
    final long commentId;

    SpeakReplyClickListener(VideoSpeakComponent owner,
            long videoId, long threadId, long commentId) {
        this.owner = owner;
        this.videoId = videoId;
        this.threadId = threadId;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View v) {
        String content = owner.inputEditText.getText().toString();
        // TextUtils.isEmpty counts only a zero-length string as empty, so text of only spaces is
        // still sent.
        if (!TextUtils.isEmpty(content)) {
            BoloApi.replyToComment(videoId, threadId, commentId, content, new SpeakReplyCallback(this));
        } else {
            Toast.makeText(owner.context, R.string.say_nothing, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
