/*
 * Response handler that first asks accepts whether a response should be handled, then passes it to
 * onAccepted. Subclasses narrow accepts by response type or result code; the default takes every
 * response.
 */
package com.netease.bolo.android.socket.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FilteredResponseHandler implements ResponseHandler {

	/**
	 * Subclasses override this to filter; returning true for everything means that onAccepted sees
	 * all responses.
	 */
	public boolean accepts(String respType, int resultCode) {
		return true;
	}

	public abstract void onAccepted(JSONObject response, int resultCode,
			JSONObject result) throws JSONException;

	@Override
	public void dispatch(JSONObject response, String respType, int resultCode,
			JSONObject result) throws JSONException {
		// The respType is used only for the filter and is not passed on to onAccepted; a
		// JSONException thrown there reaches the caller of dispatch.
		if (accepts(respType, resultCode)) {
			onAccepted(response, resultCode, result);
		}
	}
}
