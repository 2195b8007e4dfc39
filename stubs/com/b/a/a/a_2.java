// Stand-in for android-async-http's AsyncHttpClient under its obfuscated name; hands on to
// com.loopj.android.http.AsyncHttpClient (served). a(name, value) = addHeader, a(url, params, h) = post,
// b(url, params, h) = put.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

public class a_2 extends AsyncHttpClient {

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
