/*
 * Turns the text of the version-check reply into a VersionInfo, or into null when the text is not
 * usable.
 */
package com.netease.bolo.android.update;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;

import org.json.JSONObject;

/**
 * 解析版本检查接口的应答：
 * {"versionCode":2,"versionName":"1.1","features":"1.x|2.y","downloadUrl":"...","time":"...","md5":"...","forceUpdate":"0"}
 */
public class PushRegistration implements UpdateParser {

	public PushRegistration() {
	}
	
	/**
	 * Returns null when the text is not JSON or has no versionCode, so the check ends quietly.
	 */
	@Override
	public VersionInfo parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.has("versionCode")) {
				return null;
			}
			// versionCode must be readable as an int, because getInt throws otherwise and ends in
			// the catch. The other six fields are read with JsonUtils.optString in constructor
			// order.
			return new VersionInfo(obj.getInt("versionCode"),
					JsonUtils.optString(obj, "versionName"),
					JsonUtils.optString(obj, "time"),
					JsonUtils.optString(obj, "features"),
					JsonUtils.optString(obj, "downloadUrl"),
					JsonUtils.optString(obj, "md5"),
					JsonUtils.optString(obj, "forceUpdate"));
		} catch (Exception e) {
			// Any exception, not only a JSON one, is logged and turned into null.
			Logger.logException(e);
			return null;
		}
	}
}
