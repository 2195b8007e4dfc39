/*
 * Handles the server reply to a third-party login. On a good reply it stores the user id, token,
 * platform access token, platform name and a fresh signature in SessionManager, then reports true.
 * A failure or a missing field reports false and leaves the session untouched. The platform and
 * access token are kept from the call because the reply does not carry them.
 */
package com.netease.bolo.android.api;

import android.text.TextUtils;

import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CryptoUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Saves the session from a third-party login reply {status, token, userId} and reports the result.
 */
final class ThirdLoginCallback implements TaggedJsonListener {

    /**
     * Platform name passed to loginThirdParty, saved as the third-login marker on success.
     */
    final String platform;
    final String accessToken;
    final ActionListener listener;

    ThirdLoginCallback(String platform, String accessToken, ActionListener listener) {
        this.platform = platform;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public void onFailureText(String url, int code, Header[] headers, Throwable throwable, String text) {
        // The log entry carries the LoginManager class and the loginThirdParty label, not this
        // class.
        Logger.logWithTagAndThrowable(LoginManager.class, "loginThirdParty", "onFailure " + text, throwable);
        listener.onFinish(false);
    }

    @Override
    public void onSuccessObject(String url, int code, Header[] headers, JSONObject response) {
        boolean ok = BoloApi.isStatusOk(response);
        // When the status is not ok, both fields stay null, which the empty check below treats
        // like a missing field.
        String token = ok ? response.optString("token") : null;
        String userId = ok ? response.optString("userId") : null;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            listener.onFinish(false);
            return;
        }
        // Nothing is written until both values are known, so a partial reply never leaves half a
        // session.
        SessionManager.setUserId(userId);
        SessionManager.setToken(token);
        // The platform's access token stands in for the account token of an account login, so
        // isLoggedIn holds as it does after one.
        SessionManager.setUrsToken(accessToken);
        SessionManager.setThirdLogin(platform);
        // buildSignature also stores the random and the time stamp the live room needs.
        SessionManager.setNewToken(CryptoUtil.buildSignature(String.valueOf(System.currentTimeMillis())));
        listener.onFinish(true);
    }
}
