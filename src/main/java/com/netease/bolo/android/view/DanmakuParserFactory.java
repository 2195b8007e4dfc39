package com.netease.bolo.android.view;

class DanmakuParserFactory extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {

    final VideoDanmakuComponent owner;

    DanmakuParserFactory(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    /**
     * parse() returns a new instance from createParser() on every call, so overriding createParser
     * changes what parse() yields.
     */
    protected master.flame.danmaku.danmaku.model.android.Danmakus createParser() {
        return new master.flame.danmaku.danmaku.model.android.Danmakus();
    }

    @Override
    protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
        return createParser();
    }
}
