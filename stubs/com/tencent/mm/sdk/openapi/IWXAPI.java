// Plain stand-in for the WeChat SDK's API (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Registers with, sends to and reads answers from the WeChat client.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	void unregisterApp();

	boolean isWXAppInstalled();

	/** hands the request to the WeChat client; false when it could not be sent */
	boolean sendReq(BaseReq req);

	/** reads a response out of the intent the WeChat client started; false when it holds none */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
