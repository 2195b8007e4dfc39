// Stand-in for the obfuscated android-async-http client that HttpHelper posts prepared entities with;
// hands on to com.loopj.android.http.AsyncHttpClient (served) through a_2, whose addHeader a(name, value)
// and per-request context it shares. a(context, url, entity, contentType, h) = post.
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.RequestHandle;

import org.apache.http.HttpEntity;

public class am extends a_2 {

	/** post */
	public RequestHandle a(Context context, String url, HttpEntity entity, String contentType, ai handler) {
		return post(context, url, entity, contentType, handler);
	}
}
