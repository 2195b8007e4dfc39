// Stand-in for the renderer's danmaku factory (renderer not served): a(type) makes an empty item.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.c;

public class b {

	public static c a(int type) {
		return new c(type);
	}
}
