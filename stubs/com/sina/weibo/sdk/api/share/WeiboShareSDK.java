// Plain stand-in for the Weibo SDK's share API factory. No Weibo client exists here: StandInWeiboApp
// says whether one is "installed" and how it answers. A sent request is answered the way the client
// answers: by starting the app's activity for ACTION_SDK_REQ_ACTIVITY (WBEntryActivity) with the
// response in the extras, which handleWeiboResponse reads back.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.StandInWeiboApp;
import com.sina.weibo.sdk.constant.WBConstants;

public final class WeiboShareSDK {
	private WeiboShareSDK() {
	}

	/**
	 * The context, app key and download flag are ignored in this stub, while the SDK's share API
	 * keeps them to reach the Weibo client.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean needDownloadWeibo) {
		return new ShareApi();
	}

	static final class ShareApi implements IWeiboShareAPI {
		@Override
		public boolean registerApp() {
			return StandInWeiboApp.installed;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			if (!StandInWeiboApp.installed || activity == null || request == null) {
				return false;
			}
			Intent response = new Intent(WBConstants.ACTION_SDK_REQ_ACTIVITY);
			response.setPackage(activity.getPackageName());
			response.addCategory(Intent.CATEGORY_DEFAULT);
			response.putExtra(WBConstants.Response.TRANSACTION, request.transaction);
			// An empty message is answered here as a failed share, while the SDK's sendRequest
			// returns false and sends nothing.
			if (!request.check()) {
				response.putExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
				response.putExtra(WBConstants.Response.ERRMSG, "empty message");
			} else {
				response.putExtra(WBConstants.Response.ERRCODE, StandInWeiboApp.shareResult);
				response.putExtra(WBConstants.Response.ERRMSG,
						StandInWeiboApp.shareResult == WBConstants.ErrorCode.ERR_FAIL ? "share failed" : "");
			}
			try {
				activity.startActivity(response);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || handler == null || !intent.hasExtra(WBConstants.Response.ERRCODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
			response.errMsg = intent.getStringExtra(WBConstants.Response.ERRMSG);
			response.transaction = intent.getStringExtra(WBConstants.Response.TRANSACTION);
			handler.onResponse(response);
			return true;
		}
	}
}
