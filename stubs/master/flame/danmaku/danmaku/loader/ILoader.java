// Stand-in for the renderer's danmaku loader (renderer not served). load(text) loads the danmaku data as
// the app hands it over, the JSON text of the bullet history; getDataSource() is the loaded data for a parser.
package master.flame.danmaku.danmaku.loader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * load parses its text as a JSON array, where the library's loaders read a URI.
 */
public class ILoader {

	private JSONArray data;

	public void load(String json) throws IllegalDataException {
		try {
			data = new JSONArray(json);
		} catch (JSONException e) {
			throw new IllegalDataException("not a danmaku JSON array", e);
		}
	}

	public JSONArray getDataSource() {
		return data;
	}
}
