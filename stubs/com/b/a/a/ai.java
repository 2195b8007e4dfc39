// Stand-in for android-async-http's ResponseHandlerInterface under its obfuscated name
// (com.loopj.android.http, served); b(...) is sendFailureMessage.
package com.b.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

public interface ai extends ResponseHandlerInterface {

	/** sendFailureMessage */
	void b(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
