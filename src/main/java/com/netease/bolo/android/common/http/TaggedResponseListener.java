/*
 * Callback for requests whose success body is a JSON array; url carries the handler's tag, and
 * code is the HTTP status.
 */
package com.netease.bolo.android.common.http;

import org.json.JSONArray;
import org.apache.http.Header;

public interface TaggedResponseListener {

    public void onFailureText(String url, int code, Header[] headers,
            Throwable throwable, String text);
    
    public void onSuccessArray(String url, int code, Header[] headers,
            JSONArray responseArray);
}
