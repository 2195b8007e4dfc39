/*
 * Subclasses the async HTTP client and overrides only the hook that builds each request, so all
 * other client behavior is unchanged.
 */
package com.netease.bolo.android.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * An AsyncHttpClient that gives each request its own context over the client's shared one: the shared one
 * alone is written by every request thread at once (which connection is in use), so a request could pick
 * up another's released connection and fail with "Connection has been shut down".
 */
public class RequestContextAsyncHttpClient extends AsyncHttpClient {

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // A BasicHttpContext built on a parent looks up attributes locally first and then in the
        // parent, but writes only locally, so shared settings stay visible while per-request state
        // is kept apart.
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                responseHandler, context);
    }
}
