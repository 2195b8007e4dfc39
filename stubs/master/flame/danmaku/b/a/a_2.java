// Stand-in for the renderer's danmaku loader (renderer not served). a(text) loads the danmaku data as
// the app hands it over, the JSON text of the bullet history; a() is the loaded data for a parser.
package master.flame.danmaku.b.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 {

	private JSONArray data;

	public void a(String json) throws b {
		try {
			data = new JSONArray(json);
		} catch (JSONException e) {
			throw new b("not a danmaku JSON array", e);
		}
	}

	public JSONArray a() {
		return data;
	}
}
