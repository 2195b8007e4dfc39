/*
 * Handles the reply to the WeChat code-for-token request. A good reply passes access_token and
 * openid to the controller's requestUserInfo to go on with the login. An HTTP failure or an
 * unreadable reply ends the login through loginCallback.onFinish(false).
 */
package com.netease.bolo.android.share.sdk;

import android.content.Context;

import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权码换取 access_token 的结果：成功则继续取用户信息，失败（含微信返回 errcode）则登录失败。
 */
class WeixinTokenCallback implements TaggedJsonListener {
	final WeChatAuthHandler controller;
	final Context context;

	WeixinTokenCallback(WeChatAuthHandler controller, Context context) {
		this.controller = controller;
		this.context    = context;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String responseString) {
		controller.loginCallback.onFinish(false);
	}

	@Override
	public void onSuccessObject(String tag, int statusCode, Header[] headers,
			JSONObject response) {
		try {
			// getString throws on a missing key, so a reply lacking either field fails the login
			// in the catch below.
			final String accessToken = response.getString("access_token");
			final String openId      = response.getString("openid");
			controller.requestUserInfo(context, openId, accessToken);
		} catch (JSONException e) {
			Logger.logException(e);
			controller.loginCallback.onFinish(false);
		}
	}
}
