// Plain stand-in for the push SDK's service manager (the push service can't be had here).
// init keeps the application context; ackMessage records which message ids of a "specify" push were
// acknowledged for a domain, as the push service would be told.
package com.netease.pushservice.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ServiceManager {
	private static final String TAG = "PushService";
	private static ServiceManager instance;

	private Context context;
	final List<String> ackedMessageIds = new ArrayList<String>();

	private ServiceManager() {
	}

	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	public synchronized void init(Context context0) {
		if (context0 != null) {
			context = context0.getApplicationContext();
		}
	}

	/** message: the JSON array of the push, each entry with a msgId */
	public synchronized void ackMessage(Context context0, String domain, String message) {
		init(context0);
		try {
			JSONArray messages = new JSONArray(message);
			for (int i = 0; i < messages.length(); i++) {
				String msgId = messages.getJSONObject(i).optString("msgId", null);
				if (msgId != null) {
					ackedMessageIds.add(msgId);
					Log.i(TAG, "ack " + context.getPackageName() + " " + domain + " " + msgId);
				}
			}
		} catch (JSONException e) {
			Log.w(TAG, "ack of an unreadable message for " + domain, e);
		}
	}
}
