/*
 * Watches the danmaku input and sets only the owner's send-button opacity after every edit.
 */
package com.netease.bolo.android.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 弹幕输入框监听：有内容时发送按钮完全显示，空时变淡。
 */
class DanmakuInputWatcher implements TextWatcher {

    final VideoDanmakuComponent owner;

    DanmakuInputWatcher(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing one character gives 1.0 and deleting it gives 0.5; whitespace also
        // counts as content.
        owner.sendButton.setAlpha(s.length() > 0 ? 1.0f : 0.5f);
    }
}
