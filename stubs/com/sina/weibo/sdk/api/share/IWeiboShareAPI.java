// Plain stand-in for the Weibo SDK's share API (see WeiboShareSDK).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	/** false when the Weibo client is not installed */
	boolean registerApp();

	/** hands the request to the Weibo client; false when it could not be sent */
	boolean sendRequest(Activity activity, BaseRequest request);

	/** reads a response out of the intent the Weibo client started; false when it holds none */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
