// Plain stand-in for the Weibo open API's user model: the fields the app reads, parsed from JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String name;
	public String avatar_large;

	/** null when the text is no user object */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.name = object.optString("name", "");
			user.avatar_large = object.optString("avatar_large", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
