// Stand-in for the obfuscated JSON object class: an org.json.JSONObject (in Android) under the names the code calls.
// Nested objects and arrays are handed out as c / a_2.
package org.a;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends JSONObject {

	public c() {
	}

	public c(String json) throws b {
		this(parse(json));
	}

	public c(JSONObject source) {
		Iterator<String> keys = source.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				put(key, source.opt(key));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	private static JSONObject parse(String json) throws b {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** JSONObject / JSONArray values become c / a_2; others stay. */
	static Object asStandIn(Object value) {
		if (value instanceof JSONObject && !(value instanceof c)) {
			return new c((JSONObject) value);
		}
		if (value instanceof JSONArray && !(value instanceof a_2)) {
			return new a_2((JSONArray) value);
		}
		return value;
	}

	private Object wrapped(String key) {
		Object value = opt(key);
		Object result = asStandIn(value);
		if (result != value) {
			try {
				put(key, result);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return result;
	}

	/** put */
	public c b(String key, Object value) throws b {
		try {
			put(key, value);
			return this;
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getString */
	public String h(String key) throws b {
		try {
			return getString(key);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getJSONObject */
	public c f(String key) throws b {
		Object value = wrapped(key);
		if (value instanceof c) {
			return (c) value;
		}
		throw new b("Value at " + key + " is not a JSONObject");
	}

	/** getJSONArray */
	public a_2 e(String key) throws b {
		Object value = wrapped(key);
		if (value instanceof a_2) {
			return (a_2) value;
		}
		throw new b("Value at " + key + " is not a JSONArray");
	}

	/** getInt */
	public int d(String key) throws b {
		try {
			return getInt(key);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getLong */
	public long g(String key) throws b {
		try {
			return getLong(key);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** getBoolean */
	public boolean b(String key) throws b {
		try {
			return getBoolean(key);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** has */
	public boolean i(String key) {
		return has(key);
	}

	/** isNull */
	public boolean j(String key) {
		return isNull(key);
	}

	/** optJSONObject */
	public c o(String key) {
		Object value = wrapped(key);
		return value instanceof c ? (c) value : null;
	}

	/** optString */
	public String q(String key) {
		return optString(key);
	}

	/** optLong */
	public long m(String key) {
		return optLong(key);
	}
}
