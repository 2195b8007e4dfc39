/*
 * Lets callers seek playback in milliseconds, switch and query danmaku, and focus input.
 */
package com.netease.bolo.android.stats;

public interface PlaybackController {

    public void seekTo(long msec);

    public void setDanmakuOn(boolean on);

    public boolean isDanmakuSwitchEnabled();

    public boolean isDanmakuOn();

    public void focusInput();
}
