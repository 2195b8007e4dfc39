package com.netease.bolo.android.stats;

public interface PlayerStateListener {

    /**
     * Pausing the danmaku is a flag; a play request and the controller being shown or hidden are
     * one-off events.
     */
    public void setDanmakuPaused(boolean paused);

    public void onPlayRequested();

    public void onControllerShown();

    public void onControllerHidden();
}
