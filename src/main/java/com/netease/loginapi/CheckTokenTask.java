package com.netease.loginapi;

import android.text.TextUtils;

import com.netease.loginapi.http.HttpClient2;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

import java.util.Arrays;

/**
 * Checks the token using the URL from NEProtocol. Reports 107 when the reply is 201, 407 on
 * failure and 502 on an HTTP error.
 */
class CheckTokenTask implements Runnable {
	final LoginAPIImpl owner;
	final int requestId;

	CheckTokenTask(LoginAPIImpl owner, int requestId) {
		this.owner = owner;
		this.requestId = requestId;
	}

	public void run() {
		try {
			String url = NEProtocol.getCheckMobTokenUrl(this.owner.context);
			LogUtil.i("checkToken", "req check token");
			// Unlike the other tasks, this rejects an empty URL as well as null.
			if (TextUtils.isEmpty(url))
				this.owner.dispatchResult(this.requestId, 407, -1,
						"request url is empty");
			else {
				String reqResult;
				try {
					reqResult = HttpClient2.get(url);
				}catch (HttpException httpException) {
					LogUtil.e("NELoginAPIImpl",
							httpException.getCode()
									+ httpException.getMessage());
					this.owner.dispatchResult(this.requestId, 502,
							httpException.getCode(),
							httpException.getMessage());
					return;
				}
				String[] loginResult = null;
				if (reqResult != null)
					loginResult = reqResult.split("\n");
				if ((loginResult != null) && (loginResult.length > 0)) {
					LogUtil.i("NELoginAPIImpl",
							"checkToken result: " + Arrays.asList(loginResult).toString());
					int resultCode = StringUtil.parseInt(loginResult[0]);
					if (resultCode == 201) {
						this.owner.notifyResult(this.requestId, 107);
					} else {
						this.owner.dispatchResult(this.requestId, 407,
								resultCode, loginResult.length > 1 ? loginResult[1] : null);
					}
				} else {
					// Reached only for a null response, since an empty body splits into one
					// element.
					this.owner.notifyResult(this.requestId, 407);
				}
			}
		}catch (Exception exception) {
			LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(exception));
			this.owner.dispatchResult(this.requestId, 407, -1,
					exception.toString());
			this.owner.notifyResult(this.requestId, 502);
		}
	}
}
