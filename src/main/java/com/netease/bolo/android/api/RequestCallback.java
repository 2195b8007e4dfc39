/*
 * Turns a JSON HTTP response into one ResultListener.onResult call. LoginManager.syncStarted is
 * cleared once either callback finishes. A success reports true only when the response's "status"
 * string is "1". Any other status is reported as unauthorized. A missing status is reported as a
 * plain failure that carries the JSONException.
 */
package com.netease.bolo.android.api;

import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.util.HttpErrors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class RequestCallback implements TaggedJsonListener {

    final ResultListener listener;

    RequestCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailureText(String url, int statusCode, Header[] headers, Throwable error, String responseString) {
        if (listener != null) {
            // Unauthorized is true only when HttpErrors.isHttpForbidden accepts the error.
            listener.onResult(false, HttpErrors.isHttpForbidden(error), error);
        }
        // Cleared even when there is no listener.
        LoginManager.syncStarted = false;
    }

    @Override
    public void onSuccessObject(String url, int statusCode, Header[] headers, JSONObject response) {
        try {
            if ("1".equals(response.getString("status"))) {
                if (listener != null) {
                    listener.onResult(true, false, null);
                }
            } else {
                if (listener != null) {
                    listener.onResult(false, true, null);
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
            if (listener != null) {
                listener.onResult(false, false, e);
            }
        }
        LoginManager.syncStarted = false;
    }
}
