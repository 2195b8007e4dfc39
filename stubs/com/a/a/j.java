// Stand-in for Gson under its obfuscated name; hands on to com.google.gson.Gson (served, final, so wrapped).
// a(Object) = toJson.
package com.a.a;

import com.google.gson.Gson;

public final class j {
	private final Gson gson = new Gson();

	/** toJson */
	public String a(Object src) {
		return gson.toJson(src);
	}
}
