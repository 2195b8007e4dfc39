// Stand-in for one danmaku item of the renderer (renderer not served); made by DanmakuFactory.createDanmaku(type).
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;

/**
 * A plain holder of one item's fields, with type fixed when made.
 */
public class BaseDanmaku {

	/** 出现时间 (ms, on the view's clock) */
	public long time;

	/** 文字 */
	public String text;

	/** 文字颜色 */
	public int textColor = Color.WHITE;

	/** 阴影颜色 */
	public int textShadowColor = Color.BLACK;

	/** 文字大小 (px) */
	public float textSize;

	/** 内边距 (px) */
	public int padding;

	/** 优先级: higher is drawn over lower */
	public int priority;

	/** true for a bullet shown as it is sent live */
	public boolean isLive;

	/** 类型, 1 = scrolling right to left (the only type the view draws) */
	public final int type;

	public BaseDanmaku(int type) {
		this.type = type;
	}
}
