// Stand-in for android-async-http's AsyncHttpClient under its obfuscated name; hands on to
// com.loopj.android.http.AsyncHttpClient (served). a(name, value) = addHeader, a(url, params, h) = post,
// b(url, params, h) = put.
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class a_2 extends AsyncHttpClient {

	/**
	 * Each request gets its own context over the client's shared one: the shared one alone is written by
	 * every request thread at once (which connection is in use), so a request could pick up another's
	 * released connection and fail with "Connection has been shut down".
	 */
	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
				responseHandler, context);
	}

	/** addHeader */
	public void a(String name, String value) {
		addHeader(name, value);
	}

	/** post */
	public RequestHandle a(String url, af params, ai handler) {
		return post(url, params, handler);
	}

	/** put */
	public RequestHandle b(String url, af params, ai handler) {
		return put(url, params, handler);
	}
}
