/*
 * Ties the operation bar's danmaku checkbox to the danmaku control. Checking it turns danmaku on
 * with the opened background, and unchecking turns it off with the closed one.
 */
package com.netease.bolo.android.view;

import android.widget.CompoundButton;

import com.netease.bolo.android.R;

class DanmakuToggleListener implements
        CompoundButton.OnCheckedChangeListener {

    final VideoPlayerOperationComponent owner;

    DanmakuToggleListener(VideoPlayerOperationComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The checkbox background and the danmaku switch always change together, so the
        // look matches the behaviour.
        if (isChecked) {
            owner.danmakuCheckBox.setBackgroundResource(R.drawable.opened_button_bg);
            // danmakuControl is used without a null check, so it must be set before the checkbox
            // can change.
            owner.danmakuControl.setDanmakuOn(true);
        } else {
            owner.danmakuCheckBox.setBackgroundResource(R.drawable.closed_button_bg);
            owner.danmakuControl.setDanmakuOn(false);
        }
    }

}
