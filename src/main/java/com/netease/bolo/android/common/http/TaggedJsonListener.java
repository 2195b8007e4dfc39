/*
 * Callback for object-returning requests; url carries the tag the handler or task was given.
 */
package com.netease.bolo.android.common.http;

import org.json.JSONObject;
import org.apache.http.Header;

public interface TaggedJsonListener {

    /**
     * code is the HTTP status, or 0 when no status is known. text may be null.
     */
    public void onFailureText(String url, int code, Header[] headers,
            Throwable throwable, String text);
    
    public void onSuccessObject(String url, int code, Header[] headers,
            JSONObject responseJson);
}
