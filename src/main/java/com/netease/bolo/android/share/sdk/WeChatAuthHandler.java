/*
 * Runs the WeChat sign-in in three steps that share the stored login listener. startLogin sends
 * the authorization request, handleAuthResponse trades the returned code for a token through
 * WeixinTokenCallback, and requestUserInfo fetches the profile for WeixinLoginCallback. The API
 * base comes from a system property, with a built-in default.
 */
package com.netease.bolo.android.share.sdk;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.ActionListener;
import com.netease.bolo.android.common.http.HttpHelper;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：发出 SendAuth.Req，WXEntryActivity 收到授权码后调用 handleAuthResponse，
 * 用授权码换取 access_token 和 openid，再取用户信息（WeixinLoginCallback）完成第三方登录。
 */
public class WeChatAuthHandler {
	static final String WEIXIN_APP_ID     = "YOUR_WECHAT_APP_ID";
	static final String WEIXIN_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	/** 系统属性：微信开放平台接口地址（换取 access_token、取用户信息），未设置时用 DEFAULT_API_BASE_URL */
	public static final String API_BASE_URL_PROPERTY = "bolo.wechat.base";
	public static final String DEFAULT_API_BASE_URL = "https://api.wechat.example/sns/";

	private final IWXAPI wxApi;

	/**
	 * Set by startLogin and read by both later steps; while it is null, handleAuthResponse ignores
	 * replies.
	 */
	ActionListener loginCallback;

	public WeChatAuthHandler(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
		wxApi.registerApp(WEIXIN_APP_ID);
	}

	/**
	 * 发起微信授权；未安装微信时提示并返回 false。
	 */
	public boolean startLogin(Context context, ActionListener loginCallback) {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(context, R.string.share_weixin_not_installed, Toast.LENGTH_SHORT).show();
			return false;
		}
		// Registered again before each request, as well as in the constructor.
		wxApi.registerApp(WEIXIN_APP_ID);
		this.loginCallback = loginCallback;
		SendAuth.Req request = new SendAuth.Req();
		request.scope = "snsapi_userinfo";
		request.state = context.getPackageName();
		return wxApi.sendReq(request);
	}

	/**
	 * 授权成功：用授权码换取 access_token 和 openid（WeixinTokenCallback）。
	 */
	public void handleAuthResponse(Context context, SendAuth.Resp response) {
		if (loginCallback == null) {
			return;
		}
		// onStart is reported only when a reply arrives and a listener is stored, not when
		// startLogin sends the request.
		loginCallback.onStart();
		// The code is URL-encoded; the app id and secret constants are added as they are.
		String url = apiBaseUrl() + "oauth2/access_token?appid=" + WEIXIN_APP_ID
				+ "&secret=" + WEIXIN_APP_SECRET
				+ "&code=" + Uri.encode(response.code)
				+ "&grant_type=authorization_code";
		HttpHelper.getJsonRequest(url, new WeixinTokenCallback(this, context));
	}

	static String apiBaseUrl() {
		// Paths are appended with no separator, so a base set through the property needs a
		// trailing slash.
		return System.getProperty(API_BASE_URL_PROPERTY, DEFAULT_API_BASE_URL);
	}

	/**
	 * 取微信用户信息，结果交给 WeixinLoginCallback 完成第三方登录。
	 */
	void requestUserInfo(Context context, String openId, String accessToken) {
		String url = apiBaseUrl() + "userinfo?access_token=" + Uri.encode(accessToken)
				+ "&openid=" + Uri.encode(openId);
		// The listener stored by startLogin receives the final login result.
		HttpHelper.getJsonRequest(url, new WeixinLoginCallback(this, context, openId, accessToken, loginCallback));
	}
}
