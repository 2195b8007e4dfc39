// Plain stand-in for the Weibo SDK's text part of a share message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;

	@Override
	public boolean checkArgs() {
		return text != null && text.length() > 0;
	}
}
