package com.netease.bolo.android.view;

import android.view.View;

import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.ActivityNavigator;

class PlayToggleClickListener implements View.OnClickListener {

    final VideoPlayerOperationComponent owner;

    PlayToggleClickListener(VideoPlayerOperationComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A user who is not logged in is sent to login, and the input is not focused.
        if (!SessionManager.isLoggedIn()) {
            ActivityNavigator.startLoginFromContext(owner.context);
        } else {
            owner.danmakuControl.focusInput();
        }
    }
}
