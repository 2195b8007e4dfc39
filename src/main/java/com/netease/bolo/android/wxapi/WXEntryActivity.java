/*
 * Receives WeChat SDK callbacks. The API is created in onCreate, and each delivered intent is
 * passed to handleIntent, which calls onResp. Login (SendAuth) responses go to handleAuthResp and
 * all others are treated as share results by handleBaseResp; the activity finishes after either.
 * Incoming requests through onReq are ignored.
 */
package com.netease.bolo.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.activity.LoginActivity;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.config.BroadcastActions;
import com.netease.bolo.android.share.sdk.ShareManager;
import com.netease.bolo.android.share.sdk.WeChatAuthHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery, so later reads see this
		// intent rather than the one that launched the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp pResp) {
		if (pResp instanceof SendAuth.Resp) {
			handleAuthResp((SendAuth.Resp) pResp);
		} else {
			handleBaseResp(pResp);
		}
		finish();
	}

	public void handleBaseResp(BaseResp pResp) {
		// Success records the transaction with ShareManager, shows a toast and broadcasts success.
		// Cancel and denial broadcast their own actions, and any other code does nothing here.
		switch (pResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				ShareManager.recordShareResult(pResp.transaction);
				Toast.makeText(this, getResources().getString(R.string.share_success) + getResources().getString(R.string.weibosdk_demo_toast_ticket_success), Toast.LENGTH_LONG)
				     .show();
				sendBroadcast(new Intent(BroadcastActions.shareSucceededAction));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_share_canceled), Toast.LENGTH_LONG)
				     .show();
				sendBroadcast(new Intent(BroadcastActions.shareCancelAction));
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_share_failed), Toast.LENGTH_LONG)
				     .show();
				sendBroadcast(new Intent(BroadcastActions.shareFailureAction));
				break;
		}
	}

	public void handleAuthResp(SendAuth.Resp pResp) {
		switch (pResp.errCode) {
			// A successful login goes, with the application context, to the handler LoginActivity
			// exposes; if none is set, the result is dropped silently. Cancel and denial only show
			// a toast, and no broadcast is sent for login results.
			case BaseResp.ErrCode.ERR_OK:
				WeChatAuthHandler authHandler = LoginActivity.getWeChatAuthHandler();
				if (authHandler != null) {
					authHandler.handleAuthResponse(getApplicationContext(), pResp);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL: {
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_auth_canceled), Toast.LENGTH_LONG)
				     .show();
				break;
			}
			case BaseResp.ErrCode.ERR_AUTH_DENIED: {
				Toast.makeText(this, getResources().getString(R.string.weibosdk_demo_toast_auth_failed), Toast.LENGTH_LONG)
				     .show();
				break;
			}

		}
	}
}
