// Stand-in for the obfuscated JSON library's exception: a checked org.json.JSONException (in Android) under the name the code catches.
package org.a;

import org.json.JSONException;

public class b extends JSONException {
	private static final long serialVersionUID = 1L;

	public b(String message) {
		super(message);
	}
}
