package com.netease.bolo.android.stats;

public interface PlayerStateListener {

    /**
     * Buffering is a flag; prepared, completion and error are one-off events.
     */
    public void setBuffering(boolean buffering);

    public void onPrepared();

    public void onCompletion();

    public void onError();
}
