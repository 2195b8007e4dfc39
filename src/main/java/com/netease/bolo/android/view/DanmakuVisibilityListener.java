/*
 * Shows or hides the danmaku view from the danmaku switch and sets the switch background to match.
 */
package com.netease.bolo.android.view;

import android.widget.CompoundButton;

import com.netease.bolo.android.R;

class DanmakuVisibilityListener implements
        CompoundButton.OnCheckedChangeListener {

    final VideoDanmakuComponent owner;

    DanmakuVisibilityListener(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            owner.danmakuSwitch.setBackgroundResource(R.drawable.opened_button_bg);
            // The background changes even when no danmaku view exists yet; only the show or hide
            // call is skipped.
            if (owner.danmakuView != null) {
                owner.danmakuView.show();
            }
        } else {
            owner.danmakuSwitch.setBackgroundResource(R.drawable.closed_button_bg);
            if (owner.danmakuView != null) {
                owner.danmakuView.hide();
            }
        }
    }
}
