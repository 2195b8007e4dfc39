package com.netease.bolo.android.view;

import tv.danmaku.ijk.media.widget.MediaController;

class ControllerHiddenListener implements
        MediaController.OnHiddenListener {

    final VideoPlayerOperationComponent owner;

    ControllerHiddenListener(VideoPlayerOperationComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onHidden() {
        // Counterpart of ControllerShownListener: hiding the controller hides the bars when a
        // listener is set.
        if (owner.operationListener != null) {
            owner.operationListener.onControllerHidden();
        }
    }
}
