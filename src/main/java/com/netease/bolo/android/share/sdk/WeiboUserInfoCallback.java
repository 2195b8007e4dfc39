/*
 * Finishes a Weibo login after the profile request returns. When the JSON parses into a user, it
 * calls LoginManager.loginThirdParty with the uid and token from the shared owner.accessToken,
 * plus the user's name and large avatar. An empty or unusable response, or an SDK error, ends the
 * login with onFinish(false).
 */
package com.netease.bolo.android.share.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.api.LoginManager;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboUserInfoCallback implements RequestListener {
	final WeiboAuthManager owner;
	private Context context;

    public WeiboUserInfoCallback(WeiboAuthManager owner, Context context) {  
    	this.owner   = owner;
        this.context = context;
    }  
  
    @Override  
    public void onComplete(String response) {  
        User user = null;
        if (!TextUtils.isEmpty(response)) {  
            // 调用 User#parse 将JSON串解析成User对象  
            user = User.parse(response);  
        }
        // user stays null for an empty response or when User.parse returns null, and either case
        // fails the login.
        if (user != null) {  
        	// Sex is always passed as 0 on this path.
        	LoginManager.loginThirdParty(context, "weibo", String.valueOf(owner.accessToken.getUid()), owner.accessToken.getToken(), user.name, user.avatar_large, 0/*sex*/, owner.loginCallback);
        } else {  
        	owner.loginCallback.onFinish(false);
        }  
    }  
  
    @Override  
    public void onWeiboException(WeiboException e) {  
        Logger.logException(e);
        owner.loginCallback.onFinish(false);
    }  
}
