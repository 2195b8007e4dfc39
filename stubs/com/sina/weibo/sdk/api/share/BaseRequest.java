// Plain stand-in for the Weibo SDK's base of a request to the Weibo client.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;

	public abstract boolean check();
}
