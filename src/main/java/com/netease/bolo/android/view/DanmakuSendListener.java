/*
 * Sends the text of the danmaku input through the owner's sendComment when the keyboard's send
 * action fires.
 */
package com.netease.bolo.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DanmakuSendListener implements TextView.OnEditorActionListener {

    final VideoDanmakuComponent owner;

    DanmakuSendListener(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = v.getText().toString();
            owner.sendComment(content);
        }
        // Returning false even after sending leaves the action unconsumed, so the editor can still
        // run its default handling.
        return false;
    }
}
