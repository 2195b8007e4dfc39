// Plain stand-in for the Weibo SDK's exception (unchecked, as the callers catch none).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
