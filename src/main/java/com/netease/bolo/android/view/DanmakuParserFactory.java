package com.netease.bolo.android.view;

class DanmakuParserFactory extends master.flame.danmaku.b.c.a_2 {

    final VideoDanmakuComponent owner;

    DanmakuParserFactory(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    /**
     * b() returns a new instance from createParser() on every call, so overriding createParser
     * changes what b() yields.
     */
    protected master.flame.danmaku.b.b.a.e createParser() {
        return new master.flame.danmaku.b.b.a.e();
    }

    @Override
    protected master.flame.danmaku.b.b.k b() {
        return createParser();
    }
}
