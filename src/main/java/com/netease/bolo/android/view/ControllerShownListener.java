package com.netease.bolo.android.view;

import tv.danmaku.ijk.media.widget.MediaController;

class ControllerShownListener implements
        MediaController.OnShownListener {

    final VideoPlayerOperationComponent owner;

    ControllerShownListener(VideoPlayerOperationComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onShown() {
        // operationListener may be null. Showing the controller shows the player's top and bottom
        // bars, and ControllerHiddenListener hides them.
        if (owner.operationListener != null) {
            owner.operationListener.onControllerShown();
        }
    }
}
