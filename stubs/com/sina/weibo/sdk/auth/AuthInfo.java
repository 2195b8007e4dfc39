// Plain stand-in for the Weibo SDK's app registration data used by SSO.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	final String appKey;
	final String redirectUrl;
	final String scope;

	/**
	 * The context is ignored in this stub, while the SDK's AuthInfo reads the app's package name
	 * and signing key hash from it.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public String getAppKey() {
		return appKey;
	}
}
