/*
 * Starts Weibo login through SSO only, and keeps the state its callbacks share. That state is the
 * token, the users API and the caller's listener, all package-visible so that WeiboAuthCallback
 * and WeiboUserInfoCallback can write and read them. startLogin begins authorization, and
 * handleAuthResult must receive the activity result so the SSO handler can complete it.
 */
package com.netease.bolo.android.share.sdk;

import android.app.Activity;
import android.content.Intent;

import com.netease.bolo.android.activity.LoginActivity;
import com.netease.bolo.android.api.ActionListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class WeiboAuthManager {
	/** 授权信息 */  
	private AuthInfo authInfo;  
	  
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
	Oauth2AccessToken accessToken;  
	
	private SsoHandler ssoHandler;
	
	ActionListener loginCallback;
	
	/** 
     * 微博用户信息接口
     */  
    UsersAPI usersApi;  
    
    /**
     * 微博Sso登录时的回调
     */
	public void handleAuthResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调  
    	if (ssoHandler != null) {    
    		// Does nothing when startLogin has never built a handler.
    		ssoHandler.authorizeCallBack(requestCode,    
                    resultCode, data);    
    	}
	}
	
	//启动sina weibo登录
	public void startLogin(Activity act, ActionListener loginCallback) {
		//登录初始化工作
		if (authInfo == null || ssoHandler == null) {
			// Built only on the first call and reused on later logins, so the handler keeps the
			// activity from that first call.
			authInfo = new AuthInfo(act,
					"YOUR_WEIBO_APP_KEY", "http://", "all");
			ssoHandler = new SsoHandler(act, authInfo);
		}
		
        // 目前仅仅使用 SSO 授权一种方式，因此当没有安装微博客户端的时候，我们需要告知用户  
		if (!ssoHandler.isWeiboAppInstalled()) {
			((LoginActivity)act).onWeiboNotInstalled();
			// act must be a LoginActivity or the cast above throws. No loginCallback method is
			// called on this path.
			return;
		}

		// 进行 SSO 登录授权
		ssoHandler.authorize(new WeiboAuthCallback(this, act.getApplicationContext()));
		this.loginCallback = loginCallback;
	}
}
