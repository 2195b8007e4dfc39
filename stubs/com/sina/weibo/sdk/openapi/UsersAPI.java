// Plain stand-in for the Weibo open API's user calls. The Weibo server can't be had: show() answers
// (on the main thread) with the profile of the account signed in to StandInWeiboApp when the token
// is the one SSO issued for that uid, else with a WeiboException.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.StandInWeiboApp;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	/**
	 * The context and app key are ignored in this stub, while the SDK's UsersAPI keeps the key and
	 * sends it with every request.
	 */
	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String id = String.valueOf(uid);
				if (accessToken == null || !accessToken.isSessionValid()
						|| !StandInWeiboApp.isTokenValid(id, accessToken.getToken())) {
					listener.onWeiboException(new WeiboException("invalid access token"));
					return;
				}
				try {
					JSONObject user = new JSONObject();
					user.put("id", uid);
					user.put("idstr", id);
					user.put("name", StandInWeiboApp.name);
					user.put("avatar_large", StandInWeiboApp.avatarUrl);
					listener.onComplete(user.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
