package com.netease.bolo.android.view;

/**
 * Reaches the danmaku view through the owner of the load callback. The second callback does
 * nothing.
 */
class DanmakuTimerCallback implements master.flame.danmaku.controller.DrawHandler.Callback {

    final DanmakuLoadCallback owner;

    DanmakuTimerCallback(DanmakuLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void prepared() {
        owner.owner.danmakuView.start();
    }

    @Override
    public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmaku) {
    }
}
