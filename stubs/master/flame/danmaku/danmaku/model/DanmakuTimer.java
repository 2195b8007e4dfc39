// Stand-in for the danmaku renderer's timer (renderer not served): the view's clock, in ms, as of the
// frame that is handed to Callback.updateTimer(timer).
package master.flame.danmaku.danmaku.model;

/**
 * Only holds the current time here.
 */
public class DanmakuTimer {

	/** 当前弹幕时间 (ms) */
	public long currMillisecond;
}
