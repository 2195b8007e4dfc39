// Stand-in for the renderer's base parser (renderer not served): a(source) loads the data, the view
// gives it a displayer when it prepares, and b() (parse) turns the data into a danmaku collection once.
package master.flame.danmaku.b.c;

import org.json.JSONArray;

import master.flame.danmaku.b.b.DanmakuDisplayer;
import master.flame.danmaku.b.b.k;

public abstract class a_2 {

	protected JSONArray source;

	private DanmakuDisplayer displayer;

	private k danmakus;

	public a_2 a(JSONArray source) {
		this.source = source;
		return this;
	}

	public DanmakuDisplayer d() {
		return displayer;
	}

	public void setDisplayer(DanmakuDisplayer displayer) {
		this.displayer = displayer;
	}

	/** The parsed collection; parses on the first call. */
	public k getDanmakus() {
		if (danmakus == null) {
			danmakus = b();
		}
		return danmakus;
	}

	protected abstract k b();
}
