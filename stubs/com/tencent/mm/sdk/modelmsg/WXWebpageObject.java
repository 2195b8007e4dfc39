// Plain stand-in for the WeChat SDK's web page object of a share message.
package com.tencent.mm.sdk.modelmsg;

/**
 * Holds the link to share; checkArgs accepts 1 to 10240 characters.
 */
public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}

	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
	}
}
