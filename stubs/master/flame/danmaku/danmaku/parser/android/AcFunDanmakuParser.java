// Stand-in for the renderer's JSON danmaku parser (renderer not served). Parses the bullet history
// the API returns, a JSON array of {"message": text, "playTime": ms}, into scrolling items with the
// look the app gives its own bullets (white on black shadow, 25 × (density − 0.6) px).
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Skips entries that are not objects or have no message; without a displayer, density 1 is used.
 */
public class AcFunDanmakuParser extends BaseDanmakuParser {

	@Override
	protected IDanmakus parse() {
		IDanmakus list = new Danmakus();
		if (source == null) {
			return list;
		}
		float density = getDisplayer() != null ? getDisplayer().getDensity() : 1f;
		for (int i = 0; i < source.length(); i++) {
			JSONObject item = source.optJSONObject(i);
			if (item == null || item.optString("message", "").length() == 0) {
				continue;
			}
			BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1);
			danmaku.time = item.optLong("playTime");
			danmaku.text = item.optString("message");
			// Density 2 gives 25 × 1.4 = 35 px.
			danmaku.textSize = 25.0F * (density - 0.6F);
			list.add(danmaku);
		}
		return list;
	}
}
