// Plain stand-in for the Weibo SDK's base of the objects a share message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
	public String actionUrl;

	/** whether the object holds anything to share */
	public abstract boolean checkArgs();
}
