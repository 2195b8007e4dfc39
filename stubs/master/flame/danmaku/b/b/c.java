// Stand-in for one danmaku item of the renderer (renderer not served); made by b.c.b.a(type).
package master.flame.danmaku.b.b;

import android.graphics.Color;

public class c {

	/** 出现时间 (ms, on the view's clock) */
	public long a;

	/** 文字 */
	public String b_3;

	/** 文字颜色 */
	public int d = Color.WHITE;

	/** 阴影颜色 */
	public int g = Color.BLACK;

	/** 文字大小 (px) */
	public float i_2;

	/** 内边距 (px) */
	public int k;

	/** 优先级: higher is drawn over lower */
	public int l;

	/** true for a bullet shown as it is sent live */
	public boolean s;

	/** 类型, 1 = scrolling right to left (the only type the view draws) */
	public final int type;

	public c(int type) {
		this.type = type;
	}
}
