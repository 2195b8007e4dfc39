// Plain stand-in for the WeChat SDK's share message: title, description, thumbnail (at most 32 KB of
// JPEG, as the client takes) and the web page shared.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public static final int THUMB_LENGTH_LIMIT = 32768;

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Title and description lengths are not checked here, while the SDK rejects overlong ones.
	 */
	public boolean checkArgs() {
		return mediaObject != null && mediaObject.checkArgs()
				&& (thumbData == null || thumbData.length <= THUMB_LENGTH_LIMIT);
	}
}
