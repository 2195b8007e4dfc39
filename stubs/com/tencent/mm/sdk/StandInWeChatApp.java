// Plain stand-in for the WeChat client app on the phone (no WeChat app or server can be had here).
// A test sets what the "installed" client would do: whether it is installed and how it answers an
// auth request and a share request (BaseResp.ErrCode values). An accepted auth request gets a new
// one-time code, remembered in lastAuthCode.
package com.tencent.mm.sdk;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.UUID;

public final class StandInWeChatApp {
	/** whether the WeChat client is installed; not installed by default */
	public static boolean installed = false;
	public static int authResult = BaseResp.ErrCode.ERR_OK;
	public static int shareResult = BaseResp.ErrCode.ERR_OK;
	/** the last code handed out for an accepted auth request */
	public static String lastAuthCode;

	private StandInWeChatApp() {
	}

	public static synchronized String issueAuthCode() {
		lastAuthCode = UUID.randomUUID().toString().replace("-", "");
		return lastAuthCode;
	}
}
