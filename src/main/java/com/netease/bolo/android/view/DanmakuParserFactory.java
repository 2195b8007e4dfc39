package com.netease.bolo.android.view;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

class DanmakuParserFactory extends BaseDanmakuParser {

    final VideoDanmakuComponent owner;

    DanmakuParserFactory(VideoDanmakuComponent owner) {
        this.owner = owner;
    }

    /**
     * parse() returns a new instance from createParser() on every call, so overriding createParser
     * changes what parse() yields.
     */
    protected Danmakus createParser() {
        return new Danmakus();
    }

    @Override
    protected IDanmakus parse() {
        return createParser();
    }
}
