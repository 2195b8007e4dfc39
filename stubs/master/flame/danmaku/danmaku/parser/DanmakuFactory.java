// Stand-in for the renderer's danmaku factory (renderer not served): createDanmaku(type) makes an empty item.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Makes a bare item of the given type.
 */
public class DanmakuFactory {

	public static BaseDanmaku createDanmaku(int type) {
		return new BaseDanmaku(type);
	}
}
