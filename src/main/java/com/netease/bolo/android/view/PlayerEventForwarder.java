/*
 * Restarts playback through the owner when the drag preview asks for a reload.
 */
package com.netease.bolo.android.view;

class PlayerEventForwarder implements
        DragPreviewActionListener {

    final VideoPlayerComponent owner;

    PlayerEventForwarder(VideoPlayerComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        owner.startPlayback();
    }
}
