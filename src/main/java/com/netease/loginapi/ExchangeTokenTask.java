/*
 * Background job that trades a token for a username and token from the server, stores both in
 * NEConfig, and reports 110 under its request id. A null URL or a non-201 result reports 410; an
 * HTTP error reports 502.
 */
package com.netease.loginapi;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

import org.json.JSONObject;

class ExchangeTokenTask implements Runnable {
	final LoginAPIImpl owner;
	final String token;
	final int requestId;

	ExchangeTokenTask(LoginAPIImpl owner, String token,
			int requestId) {
		this.owner = owner;
		this.token = token;
		this.requestId = requestId;
	}

	public void run() {
		try {
			String url = NEProtocol.getExchangeTokenUrl(this.owner.context, this.token);
			LogUtil.i("exchangeToken", "req exchange token");
			if (url == null)
				this.owner.dispatchResult(this.requestId, 410, -1,
						"request url is null");
			else {
				String reqResult;
				try {
					reqResult = HttpClient.post(url);
				}catch (HttpException httpException) {
					LogUtil.e("NELoginAPIImpl",
							httpException.getCode()
							+ httpException.getMessage());
					this.owner.dispatchResult(this.requestId, 502,
							httpException.getCode(),
							httpException.getMessage());
					return;
				}
				LogUtil.d("NELoginAPIImpl", "exchange token result: "
						+ reqResult);
				// The reply is JSON with an int result and a msg string. On 201, msg is decrypted
				// through StringUtil.getAESDecryptString, trimmed, and parsed as JSON holding
				// username and token. A missing field throws and ends in the catch block.
				JSONObject result = new JSONObject(reqResult);
				int resultCode = result.getInt("result");
				String resultMsg = result.getString("msg");
				if (resultCode == NEProtocol.STATUS_201) {
					String msg = StringUtil
							.getAESDecryptString(this.owner.context,
									resultMsg).trim();
					JSONObject msgObj = new JSONObject(msg);
					NEConfig.setUserName(msgObj.getString("username"));
					NEConfig.setToken(msgObj.getString("token"));
					this.owner.notifyResult(this.requestId, 110);
				} else {
					this.owner.dispatchResult(this.requestId, 410, resultCode,
							resultMsg);
				}

			}

		}catch (Exception exception) {
			// Failures here report 410 with the exception text and then 502.
			LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(exception));
			this.owner.dispatchResult(this.requestId, 410, -1,
					exception.toString());
			this.owner.notifyResult(this.requestId, 502);
		}
	}
}
