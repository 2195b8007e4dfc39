/*
 * Background job that asks the server whether the stored mobile token is valid and reports the
 * outcome to its LoginAPIImpl under the request id it was given. Results go out through
 * dispatchResult or notifyResult as numeric codes, with 107 on success. An HTTP error is reported
 * as 502 and the task stops.
 */
package com.netease.loginapi;

import android.text.TextUtils;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

import java.util.Arrays;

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
			if (TextUtils.isEmpty(url))
				this.owner.dispatchResult(this.requestId, 407, -1,
						"request url is empty");
			else {
				String reqResult;
				try {
					reqResult = HttpClient.get(url);
				}catch (HttpException httpException) {
					LogUtil.e("NELoginAPIImpl",
							httpException.getCode()
									+ httpException.getMessage());
					this.owner.dispatchResult(this.requestId, 502,
							httpException.getCode(),
							httpException.getMessage());
					return;
				}
				// The reply is read line by line: line one is the status, and line two, if
				// present, is the message sent with a non-201 status. A null reply reports 407
				// with no detail.
				String[] resultLines = null;
				if (reqResult != null)
					resultLines = reqResult.split("\n");
				if ((resultLines != null) && (resultLines.length > 0)) {
					LogUtil.i("NELoginAPIImpl",
							"checkToken result: " + Arrays.asList(resultLines).toString());
					int resultCode = StringUtil.parseInt(resultLines[0]);
					if (resultCode == NEProtocol.STATUS_201) {
						this.owner.notifyResult(this.requestId, 107);
					} else {
						this.owner.dispatchResult(this.requestId, 407,
								resultCode, resultLines.length > 1 ? resultLines[1] : null);
					}
				} else {
					this.owner.notifyResult(this.requestId, 407);
				}
			}
		}catch (Exception exception) {
			// An unexpected exception produces two results: 407 with the exception text, then 502.
			LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(exception));
			this.owner.dispatchResult(this.requestId, 407, -1,
					exception.toString());
			this.owner.notifyResult(this.requestId, 502);
		}
	}
}
