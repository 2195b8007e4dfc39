/*
 * Receives a socket response already split into its type, result code and result object.
 */
package com.netease.bolo.android.socket.response;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseHandler {

	void dispatch(JSONObject response, String respType, int resultCode,
			JSONObject result) throws JSONException;
}
