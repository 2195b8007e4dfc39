/*
 * Handles the result of a Weibo SSO authorization that WeiboAuthManager starts. On success it
 * parses the token into the manager's shared accessToken and requests the user's profile, which
 * hands control to WeiboUserInfoCallback. An invalid token, a cancel or an SDK error ends the
 * login at once with onFinish(false). The manager's loginCallback must already be set before any
 * of these methods run.
 */
package com.netease.bolo.android.share.sdk;

import android.content.Context;
import android.os.Bundle;

import com.netease.bolo.android.common.log.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

/** 
 * 微博认证授权回调类。 
 */  
class WeiboAuthCallback implements WeiboAuthListener {  
	final WeiboAuthManager owner;
	private Context   context;
	
     /** 
     * @param context 推荐使用 applicationcontext
     */  
    public WeiboAuthCallback(WeiboAuthManager owner, Context context) {  
    	this.owner   = owner;
        this.context = context; 
    }  
  
    @Override  
    public void onComplete(Bundle values) {  
    	// onStart is reported only on this path; the cancel and error paths go straight to
    	// onFinish(false) with no onStart before it.
    	owner.loginCallback.onStart();
		// 从 Bundle 中解析 Token  
        owner.accessToken = Oauth2AccessToken.parseAccessToken(values);  
        if (owner.accessToken.isSessionValid()) {  
    		//get user info
    		owner.usersApi = new UsersAPI(context, "YOUR_WEIBO_APP_KEY", owner.accessToken);
    		// The uid from the token selects whose profile is fetched, and WeiboUserInfoCallback
    		// later reads the same owner.accessToken to finish the login.
    		owner.usersApi.show(Long.valueOf(owner.accessToken.getUid()), new WeiboUserInfoCallback(owner, context));
        } else {  
            owner.loginCallback.onFinish(false);
        }  
    }  
  
    @Override  
    public void onCancel() {  
    	owner.loginCallback.onFinish(false);
    }  
  
    @Override  
    public void onWeiboException(WeiboException e) {  
        Logger.logException(e);
        owner.loginCallback.onFinish(false);
    }
}
