package com.netease.bolo.android.stats;

public interface PlaybackController {

    /**
     * The seek position is a long in milliseconds.
     */
    public void seekTo(long msec);

    public void setMuted(boolean muted);

    public boolean isPrepared();

    public boolean isPlaying();

    public void release();
}
