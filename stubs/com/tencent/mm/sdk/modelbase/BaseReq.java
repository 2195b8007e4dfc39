// Plain stand-in for the WeChat SDK's base request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	/** the command type: SendAuth.TYPE or SendMessageToWX.TYPE */
	public abstract int getType();

	public abstract boolean checkArgs();
}
