/*
 * Adapts the library's JSON response callbacks to a TaggedJsonListener, passing the stored tag as
 * the url. Each failure overload reaches the listener's single onFailureText, with any JSON error
 * body turned into a string. Every callback does nothing when the listener is null.
 */
package com.netease.bolo.android.common.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.http.Header;

public class TaggedJsonResponseHandler extends JsonHttpResponseHandler {

    private TaggedJsonListener listener;
    private String tag;

    public TaggedJsonResponseHandler(String tag, TaggedJsonListener listener) {
        super();
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (listener != null) {
            listener.onFailureText(tag, statusCode, headers, throwable, responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        if (listener != null) {
            // A JSON array error body is passed as its string form; a null body stays null.
            listener.onFailureText(tag, statusCode, headers, throwable, (errorResponse != null ? errorResponse.toString() : null));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (listener != null) {
            listener.onFailureText(tag, statusCode, headers, throwable, (errorResponse != null ? errorResponse.toString() : null));
        }
    }

    /**
     * Only the JSONObject success overload is overridden here, so a successful JSON array body
     * never reaches the listener.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (listener != null) {
            listener.onSuccessObject(tag, statusCode, headers, response);
        }
    }
}
