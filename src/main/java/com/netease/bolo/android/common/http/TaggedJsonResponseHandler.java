package com.netease.bolo.android.common.http;

import com.b.a.a.q;

import org.a.a_2;
import org.a.c;
import org.apache.http.Header;

/**
 * Forwards responses to listener, tagged with tag. A null listener drops every callback.
 */
public class TaggedJsonResponseHandler extends q {

    private TaggedJsonListener listener;
    private String tag;

    public TaggedJsonResponseHandler(String tag, TaggedJsonListener listener) {
        super();
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (listener != null) {
            listener.onFailureText(tag, statusCode, headers, throwable, responseString);
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, a_2 errorResponse) {
        if (listener != null) {
            listener.onFailureText(tag, statusCode, headers, throwable, (errorResponse != null ? errorResponse.toString() : null));
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, c errorResponse) {
        if (listener != null) {
            listener.onFailureText(tag, statusCode, headers, throwable, (errorResponse != null ? errorResponse.toString() : null));
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, c response) {
        if (listener != null) {
            listener.onSuccessObject(tag, statusCode, headers, response);
        }
    }
}
