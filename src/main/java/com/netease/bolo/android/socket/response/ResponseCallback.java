/*
 * Callback that is given each parsed JSON response from the long-lived connection.
 */
package com.netease.bolo.android.socket.response;

import org.json.JSONObject;

/**
 * 长连接请求的回调
 *
 */

public interface ResponseCallback {
	
	public void onResponse(JSONObject response);
}
