// Stand-in for android-async-http's RequestParams under its obfuscated name; hands on to
// com.loopj.android.http.RequestParams (served). a(handler) is getEntity.
package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class af extends RequestParams {
	private static final long serialVersionUID = 1L;

	/** getEntity */
	public HttpEntity a(ai handler) throws IOException {
		return getEntity(handler);
	}
}
