package com.netease.bolo.android.view;

import android.view.View;

import tv.danmaku.ijk.media.widget.VideoView;

class PauseClickListener implements View.OnClickListener {

    final VideoPlayerOperationComponent owner;
    final VideoView videoView;

    PauseClickListener(VideoPlayerOperationComponent owner,
            VideoView view) {
        this.owner = owner;
        this.videoView = view;
    }

    @Override
    public void onClick(View v) {
        // isPlaying is read before the controller's pause listener runs, so the danmaku hold
        // reflects the state before the click.
        if (videoView.isPlaying()) {
            owner.operationListener.setDanmakuPaused(true);
        } else {
            owner.operationListener.setDanmakuPaused(false);
        }
        owner.mediaController.mPauseListener.onClick(v);
    }

}
