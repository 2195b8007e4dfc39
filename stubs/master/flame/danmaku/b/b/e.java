// Stand-in for the danmaku renderer's timer (renderer not served): the view's clock, in ms, as of the
// frame that is handed to t.a(timer).
package master.flame.danmaku.b.b;

public class e {

	/** 当前弹幕时间 (ms) */
	public long a;
}
