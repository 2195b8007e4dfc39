/*
 * Receives Weibo share results. The SDK API is built in onCreate, and every incoming intent, first
 * or later, is handed to it; the SDK then calls onResponse. A result shows a toast, broadcasts a
 * share success, cancel or failure action, and then finishes the activity.
 */
package com.netease.bolo.android.wbapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.config.BroadcastActions;
import com.netease.bolo.android.share.sdk.ShareManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class WBEntryActivity extends BaseFragmentActivity implements IWeiboHandler.Response {
	protected IWeiboShareAPI shareApi;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", false);
		shareApi.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Success also records the response's transaction through ShareManager before the toast. A
		// code other than the three listed shows nothing and broadcasts nothing, but the activity
		// still finishes.
		switch (baseResponse.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				ShareManager.recordShareResult(baseResponse.transaction);
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_share_success) + getResources().getString(R.string.weibosdk_demo_toast_ticket_success), Toast.LENGTH_LONG)
				     .show();
				sendBroadcast(new Intent(BroadcastActions.shareSucceededAction));
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_share_canceled), Toast.LENGTH_LONG)
				     .show();
				sendBroadcast(new Intent(BroadcastActions.shareCancelAction));
				break;
			// The failure toast appends the SDK's error message text after the failure string.
			case WBConstants.ErrorCode.ERR_FAIL:
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_share_failed) + " Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG)
				     .show();
				sendBroadcast(new Intent(BroadcastActions.shareFailureAction));
				break;
		}
		finish();
	}
}
