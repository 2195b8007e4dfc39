package com.netease.bolo.android.view;

/**
 * Reaches the danmaku view through the owner of the load callback. The second callback does
 * nothing.
 */
class DanmakuTimerCallback implements master.flame.danmaku.a.t {

    final DanmakuLoadCallback owner;

    DanmakuTimerCallback(DanmakuLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.owner.danmakuView.c();
    }

    @Override
    public void a(master.flame.danmaku.b.b.e danmaku) {
    }
}
