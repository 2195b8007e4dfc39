// Stand-in for android-async-http's JsonHttpResponseHandler under its obfuscated name; hands on to
// com.loopj.android.http.JsonHttpResponseHandler (served) and hands the parsed body out as org.a.c / org.a.a_2.
// a(status, headers, c|a_2) = onSuccess, a(status, headers, String, Throwable) and
// a(status, headers, Throwable, c|a_2) = onFailure, b(...) = sendFailureMessage.
package com.b.a.a;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.a.a_2;
import org.a.c;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class q extends JsonHttpResponseHandler implements ai {
	private static final String LOG_TAG = "JsonHttpRH";

	@Override
	protected Object parseResponse(byte[] responseBody) throws JSONException {
		Object result = super.parseResponse(responseBody);
		if (result instanceof JSONObject && !(result instanceof c)) {
			return new c((JSONObject) result);
		}
		if (result instanceof JSONArray && !(result instanceof a_2)) {
			return new a_2((JSONArray) result);
		}
		return result;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		a(statusCode, headers, (c) response);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		a(statusCode, headers, (a_2) response);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		a(statusCode, headers, throwable, (c) errorResponse);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		a(statusCode, headers, throwable, (a_2) errorResponse);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		a(statusCode, headers, responseString, throwable);
	}

	/** onSuccess with a JSON object body */
	public void a(int statusCode, Header[] headers, c response) {
		Log.w(LOG_TAG, "JSON object response not handled: " + statusCode);
	}

	/** onSuccess with a JSON array body */
	public void a(int statusCode, Header[] headers, a_2 response) {
		Log.w(LOG_TAG, "JSON array response not handled: " + statusCode);
	}

	/** onFailure with a text body */
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Log.w(LOG_TAG, "failure not handled: " + statusCode, throwable);
	}

	/** onFailure with a JSON object body */
	public void a(int statusCode, Header[] headers, Throwable throwable, c errorResponse) {
		Log.w(LOG_TAG, "failure not handled: " + statusCode, throwable);
	}

	/** onFailure with a JSON array body */
	public void a(int statusCode, Header[] headers, Throwable throwable, a_2 errorResponse) {
		Log.w(LOG_TAG, "failure not handled: " + statusCode, throwable);
	}

	@Override
	public void b(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		sendFailureMessage(statusCode, headers, responseBody, error);
	}
}
