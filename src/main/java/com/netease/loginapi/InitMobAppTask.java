/*
 * Background job that registers the app with the server and stores the returned id and key in
 * NEConfig. The reply's msg is decrypted with a key that is itself RSA-decrypted from the rk field
 * using the client private key. The id and key are kept only if the sign field verifies, against
 * the server public key, over id followed by key. Success reports 101, which LoginAPIImpl also
 * uses to resume a deferred login or ticket request.
 */
package com.netease.loginapi;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.RsaUtil;

import org.json.JSONObject;

class InitMobAppTask implements Runnable {
	final LoginAPIImpl owner;
	final int requestId;

	InitMobAppTask(LoginAPIImpl owner, int requestId) {
		this.owner = owner;
		this.requestId = requestId;
	}

	public void run() {
		try {
			String url = NEProtocol.getInitSdkUrl(owner.context);
			if (url == null) {
				owner.dispatchResult(requestId, 401, -1, "request url is null");
			} else {
				LogUtil.i("NELoginAPIImpl", "req url: " + url);
				String response;
				try {
					response = HttpClient.get(url);
				}catch (HttpException httpException) {
					LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(httpException));
					owner.dispatchResult(requestId, 502, httpException.getCode(), httpException.getMessage());
					return;
				}
				JSONObject json = new JSONObject(response);
				int resultCode = json.getInt("result");
				String msg = json.getString("msg");
				LogUtil.i("NELoginAPIImpl", "resp: " + response);
				if (resultCode == NEProtocol.STATUS_201) {
					String decrypted = CipherUtil.decrypt(msg,
						RsaUtil.decrypt(json.getString("rk"),
							NEConfig.getURSClientPrivateKey()));
					json = new JSONObject(decrypted);
					String id = json.getString("id");
					String key = json.getString("key");
					// Example: for id "a" and key "b", the signed text is "ab". A bad signature
					// reports 401 with no detail.
					if (RsaUtil.verify(NEConfig.getURSServerPublicKey(),
						json.getString("sign"), id + key)) {
						NEConfig.setId(id);
						NEConfig.setKey(key);
						owner.dispatchResult(requestId, 101, 0, null);
					} else {
						LogUtil.i("NELoginAPIImpl", "verify sign fail");
						owner.notifyResult(requestId, 401);
					}

				}else {
					owner.dispatchResult(requestId, 401, resultCode, msg);
				}

			}

		}catch (Exception e) {
			LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(e));
			owner.dispatchResult(requestId, 401, -1, e.toString());
			owner.notifyResult(requestId, 502);
		}
	}
}
