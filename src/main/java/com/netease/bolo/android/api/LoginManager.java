/*
 * Starts the user info sync and the third-party login through BoloApi, handing the replies to
 * RequestCallback and ThirdLoginCallback. A static flag shared with RequestCallback keeps syncs
 * from overlapping.
 */
package com.netease.bolo.android.api;

import android.content.Context;

/**
 * 登录相关操作：检查 token 有效性（同步用户信息）与第三方登录。
 */
public class LoginManager {

    /**
     * Set while a user info sync is in flight; RequestCallback clears it when the reply arrives.
     */
    static volatile boolean syncStarted;

    private LoginManager() {
    }

    /**
     * Only one sync runs at a time; a call while one is in flight is dropped.
     */
    public static void syncUserInfo(ResultListener listener) {
        if (syncStarted) {
            return;
        }
        // Set before the request is sent, so any call that arrives before RequestCallback clears
        // it returns early.
        syncStarted = true;
        BoloApi.syncUserInfo(new RequestCallback(listener));
    }

    /**
     * Exchanges a third-party sign-in for an app token and saves the session like an account login.
     * listener gets onStart now and onFinish with the result.
     */
    public static void loginThirdParty(Context context, String platform, String openId,
            String accessToken, String nick, String avatar, int sex, ActionListener listener) {
        // Reported before the request is issued; ThirdLoginCallback later delivers the matching
        // onFinish.
        listener.onStart();
        BoloApi.loginThirdParty(context, platform, openId, accessToken, nick, avatar, sex,
                new ThirdLoginCallback(platform, accessToken, listener));
    }
}
