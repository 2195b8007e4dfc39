// Plain stand-in for the Weibo SDK's share message (text and image parts).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;

	/** a message needs at least one part with content */
	public boolean checkArgs() {
		return (textObject != null && textObject.checkArgs()) || (imageObject != null && imageObject.checkArgs());
	}
}
