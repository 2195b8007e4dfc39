/*
 * Wraps the media controller's own seek listener so a seek-bar drag also moves the danmaku. Every
 * event is forwarded unchanged. On release, the danmaku is moved to the matching time and then
 * paused or resumed to follow the player.
 */
package com.netease.bolo.android.view;

import android.widget.SeekBar;

import tv.danmaku.ijk.media.widget.VideoView;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayerOperationComponent owner;
    final VideoView videoView;

    SeekProgressListener(VideoPlayerOperationComponent owner,
            VideoView view) {
        this.owner = owner;
        this.videoView = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.mediaController.mSeekListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.mediaController.mSeekListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.mediaController.mSeekListener.onStopTrackingTouch(seekBar);
        // Progress is on a 0 to 1000 scale: a duration of 120000 with progress 250 gives
        // 120000*250/1000 = 30000. Multiplying first matters, since 250/1000 alone is 0 in integer
        // math.
        long newPosition = (owner.mediaController.mDuration * seekBar.getProgress()
                / 1000L);
        owner.danmakuControl.seekTo(newPosition);
        // The danmaku follows the player state after the seek: held while not playing, running
        // while playing.
        if (!videoView.isPlaying()) {
            owner.operationListener.setDanmakuPaused(true);
        } else {
            owner.operationListener.setDanmakuPaused(false);
        }
    }

}
