/*
 * Android Handler that turns each socket message it receives into a JSONObject and passes it to a
 * ResponseCallback on the handler's thread.
 */
package com.netease.bolo.android.socket.response;

import android.os.Handler;
import android.os.Message;

import com.netease.bolo.android.common.log.Logger;

import org.json.JSONObject;

public class ResponseMessageHandler extends Handler {
	
	public ResponseMessageHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	/**
	 * Set once by the constructor and used for every message that passes the checks.
	 */
	private ResponseCallback callback;

	/**
	 * Forwards socket messages (what == 1) that carry a "respType" to the callback.
	 */
	@Override
	public void handleMessage(Message msg) {
		try {
			// Messages with any other what value, and messages with a null obj, are dropped
			// without a log entry.
			if (msg != null && msg.what == 1) {
				JSONObject response;
				if (msg.obj != null) {
					String responseMessage = msg.obj.toString();
					response = new JSONObject(responseMessage);
					if (response.has("respType")) {
						callback.onResponse(response);
					}
				}
				
			}
		} catch (Exception ex) {
			// A body that is not valid JSON, or an exception thrown by the callback, is logged
			// here and the message is dropped.
			Logger.logErrorMessage("", ex);
		}
	}

}
