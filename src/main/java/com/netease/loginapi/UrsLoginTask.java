/*
 * Background job that logs in with a username and password, stores the returned username and token
 * in NEConfig, sets the pass flag to "1", and reports 106 under its request id. The URL built by
 * NEProtocol carries the credentials and the secure flag and is sent by POST. Failures report 406,
 * and HTTP errors report 502.
 */
package com.netease.loginapi;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;

class UrsLoginTask implements Runnable {
	final LoginAPIImpl owner;
	final String username;
	final String password;
	final boolean secure;
	final int requestId;

	UrsLoginTask(LoginAPIImpl owner, String username,
			String password, boolean secure, int requestId) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.secure = secure;
		this.requestId = requestId;
	}

	public void run() {
		try {
			String url = NEProtocol.getSafeLoginUrl(this.owner.context,
					this.username, this.password, this.secure);
			LogUtil.i("ursLogin", "req login");
			String reqResult;
			try {
				reqResult = HttpClient.post(url);
				LogUtil.i("NELoginAPIImpl", "result: " + reqResult);
			}catch (HttpException httpException) {
				LogUtil.e("NELoginAPIImpl",
						httpException.getCode()
								+ httpException.getMessage());
				this.owner.dispatchResult(this.requestId, 502,
						httpException.getCode(),
						httpException.getMessage());
				return;
			}
			// The reply is line-based, and line one is the status. On 201, the fourth line without
			// its first seven characters is AES-decrypted, then split on & into a map that is read
			// for username and token. A reply with fewer lines throws and ends in the catch block,
			// which reports 406 and then 502.
			String[] loginResult = null;
			if (reqResult != null)
				loginResult = reqResult.split("\n");
			if ((loginResult != null) && (loginResult.length > 0)) {
				LogUtil.i("NELoginAPIImpl",
						"login result: " + Arrays.asList(loginResult).toString());
				int resultCode = StringUtil.parseInt(loginResult[0]);
				if (resultCode == NEProtocol.STATUS_201) {
					String resultInfo = StringUtil.getAESDecryptString(
							this.owner.context, loginResult[3].substring(7));
					HashMap mapResult = StringUtil.splitToMap(resultInfo, "&");
					NEConfig.setUserName((String) mapResult.get("username"));
					NEConfig.setToken((String) mapResult.get("token"));
					NEConfig.setFlagPass("1");
					this.owner.notifyResult(this.requestId, 106);
				} else {
					this.owner.dispatchResult(this.requestId, 406, resultCode,
							loginResult.length > 1 ? loginResult[1] : null);
				}

			}else {
				this.owner.notifyResult(this.requestId, 406);
			}

		}catch (Exception exception) {
			LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(exception));
			this.owner.dispatchResult(this.requestId, 406, -1,
					exception.toString());
			this.owner.notifyResult(this.requestId, 502);
		}
	}
}
