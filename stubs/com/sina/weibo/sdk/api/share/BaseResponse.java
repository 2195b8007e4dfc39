// Plain stand-in for the Weibo SDK's response from the Weibo client.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
