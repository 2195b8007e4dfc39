// Stand-in for the renderer's base parser (renderer not served): load(source) loads the data, the view
// gives it a displayer when it prepares, and parse() turns the data into a danmaku collection once.
package master.flame.danmaku.danmaku.parser;

import org.json.JSONArray;

import master.flame.danmaku.danmaku.model.DanmakuDisplayer;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * getDanmakus parses once and keeps the result, so a later load changes nothing it returns.
 */
public abstract class BaseDanmakuParser {

	protected JSONArray source;

	private DanmakuDisplayer displayer;

	private IDanmakus danmakus;

	public BaseDanmakuParser load(JSONArray source) {
		this.source = source;
		return this;
	}

	public DanmakuDisplayer getDisplayer() {
		return displayer;
	}

	public void setDisplayer(DanmakuDisplayer displayer) {
		this.displayer = displayer;
	}

	/** The parsed collection; parses on the first call. */
	public IDanmakus getDanmakus() {
		if (danmakus == null) {
			danmakus = parse();
		}
		return danmakus;
	}

	protected abstract IDanmakus parse();
}
