// Stand-in for the renderer's JSON danmaku parser (renderer not served). Parses the bullet history
// the API returns, a JSON array of {"message": text, "playTime": ms}, into scrolling items with the
// look the app gives its own bullets (white on black shadow, 25 × (density − 0.6) px).
package master.flame.danmaku.b.c.a;

import org.json.JSONObject;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.k;
import master.flame.danmaku.b.c.a_2;

public class b extends a_2 {

	@Override
	protected k b() {
		k list = new master.flame.danmaku.b.b.a.e();
		if (source == null) {
			return list;
		}
		float density = d() != null ? d().e() : 1f;
		for (int i = 0; i < source.length(); i++) {
			JSONObject item = source.optJSONObject(i);
			if (item == null || item.optString("message", "").length() == 0) {
				continue;
			}
			c danmaku = master.flame.danmaku.b.c.b.a(1);
			danmaku.a = item.optLong("playTime");
			danmaku.b_3 = item.optString("message");
			danmaku.i_2 = 25.0F * (density - 0.6F);
			list.add(danmaku);
		}
		return list;
	}
}
