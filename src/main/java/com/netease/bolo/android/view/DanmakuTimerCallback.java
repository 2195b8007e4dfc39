/*
 * Starts the danmaku view once it reports prepared; timer updates are ignored.
 */
package com.netease.bolo.android.view;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuTimerCallback implements DrawHandler.Callback {

    final DanmakuLoadCallback owner;

    DanmakuTimerCallback(DanmakuLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void prepared() {
        // owner is the DanmakuLoadCallback, and its owner holds the view.
        owner.owner.danmakuView.start();
    }

    @Override
    public void updateTimer(DanmakuTimer danmaku) {
    }
}
