// Plain stand-in for the Weibo SDK's share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;

	@Override
	public boolean check() {
		return multiMessage != null && multiMessage.checkArgs();
	}
}
