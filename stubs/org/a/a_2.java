// Stand-in for the obfuscated JSON array class: an org.json.JSONArray (in Android) under the names the code calls.
// Nested objects and arrays are handed out as c / a_2.
package org.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 extends JSONArray {

	public a_2() {
	}

	public a_2(String json) throws b {
		this(parse(json));
	}

	public a_2(JSONArray source) {
		for (int i = 0; i < source.length(); i++) {
			put(source.opt(i));
		}
	}

	private static JSONArray parse(String json) throws b {
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}

	/** length */
	public int a() {
		return length();
	}

	/** get */
	public Object a(int index) throws b {
		Object value = opt(index);
		if (value == null) {
			throw new b("Index " + index + " out of range [0.." + length() + ")");
		}
		Object result = c.asStandIn(value);
		if (result != value) {
			try {
				put(index, result);
			} catch (JSONException e) {
				throw new b(e.getMessage());
			}
		}
		return result;
	}

	/** getJSONObject */
	public c d(int index) throws b {
		Object value = a(index);
		if (value instanceof c) {
			return (c) value;
		}
		throw new b("Value at " + index + " is not a JSONObject");
	}

	/** getString */
	public String e(int index) throws b {
		try {
			return getString(index);
		} catch (JSONException e) {
			throw new b(e.getMessage());
		}
	}
}
