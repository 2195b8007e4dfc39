// Plain stand-in for the Weibo client app on the phone (no Weibo app or server can be had here).
// A test sets what the "installed" client would do: whether it is installed, the result it gives a
// share request, and the account signed in to it (for SSO and the user info of that account).
package com.sina.weibo.sdk;

import com.sina.weibo.sdk.constant.WBConstants;

import java.util.UUID;

public final class StandInWeiboApp {
	/** whether the Weibo client is installed; not installed by default */
	public static boolean installed = false;
	/** the result the client gives a share request (a WBConstants.ErrorCode value) */
	public static int shareResult = WBConstants.ErrorCode.ERR_OK;
	/** the account signed in to the client (uid: digits): null = none, so SSO is cancelled */
	public static String uid;
	public static String name;
	public static String avatarUrl;

	private static String issuedToken;

	private StandInWeiboApp() {
	}

	/** SSO: a new access token for the signed-in account */
	public static synchronized String issueToken() {
		issuedToken = UUID.randomUUID().toString().replace("-", "");
		return issuedToken;
	}

	public static synchronized boolean isTokenValid(String uid0, String token) {
		return token != null && token.equals(issuedToken) && uid0 != null && uid0.equals(uid);
	}
}
