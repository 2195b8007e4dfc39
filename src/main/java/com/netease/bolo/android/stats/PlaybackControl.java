package com.netease.bolo.android.stats;

/**
 * Playing state is set and read as a boolean; stop is a separate call.
 */
public interface PlaybackControl {

    public void setPlaying(boolean playing);

    public boolean isPlaying();

    public void stop();
}
