/*
 * Receives the WeChat user-info JSON for a login in progress and turns it into a third-party login
 * through LoginManager. It uses the openId and access token captured at construction. An HTTP
 * failure, or a response missing one of the fields it reads, ends the login with onFinish(false).
 */
package com.netease.bolo.android.share.sdk;

import android.content.Context;

import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.api.ActionListener;
import com.netease.bolo.android.api.LoginManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WeixinLoginCallback implements TaggedJsonListener {
	final String openId;
	final String accessToken;
	final ActionListener loginCallback;
	final WeChatAuthHandler controller;
	final Context context;
	
	WeixinLoginCallback(
			WeChatAuthHandler controller,
			Context context, 
			String openId, 
			String accessToken, 
			ActionListener loginCallback) {
		this.controller  	  = controller;
		this.context		  = context;
		this.openId 		  = openId;
		this.accessToken 	  = accessToken;
		this.loginCallback 	  = loginCallback;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String responseString) {
		loginCallback.onFinish(false);
	}

	@Override
	public void onSuccessObject(String tag, int statusCode, Header[] headers,
			JSONObject response) {
		try {
			// getString and getInt throw JSONException when a key is absent, or when sex cannot be
			// read as an int. So a partial profile fails the whole login rather than falling back
			// to defaults.
			final String nickname = response.getString("nickname");
			final int     sex     = response.getInt("sex");
			final String  icon    = response.getString("headimgurl");
			LoginManager.loginThirdParty(context, "weixin", openId, accessToken, nickname, icon, sex, loginCallback);
		} catch (JSONException e) {
			Logger.logException(e);
			loginCallback.onFinish(false);
		}
	}
}
