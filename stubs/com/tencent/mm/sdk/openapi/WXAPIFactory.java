// Plain stand-in for the WeChat SDK's API factory. No WeChat client exists here: StandInWeChatApp
// says whether one is "installed" and how it answers. A sent request is answered the way the client
// answers: by starting the app's <package>.wxapi.WXEntryActivity with the response in the extras,
// which handleIntent reads back and hands to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.StandInWeChatApp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Builds WXApi, whose answers come from the static fields of StandInWeChatApp and not from a
 * WeChat client.
 */
public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	/**
	 * checkSignature is ignored here, where the SDK uses it to decide whether the WeChat client's
	 * signature is verified.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext(), appId);
	}

	static final class WXApi implements IWXAPI {
		final Context context;
		String appId;
		boolean registered;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId0) {
			if (appId0 != null) {
				appId = appId0;
			}
			registered = StandInWeChatApp.installed;
			return registered;
		}

		@Override
		public void unregisterApp() {
			registered = false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return StandInWeChatApp.installed;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!StandInWeChatApp.installed || !registered || req == null || !req.checkArgs()) {
				return false;
			}
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.errCode = StandInWeChatApp.authResult;
				authResp.state = ((SendAuth.Req) req).state;
				if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
					authResp.code = StandInWeChatApp.issueAuthCode();
				}
				resp = authResp;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
				resp.errCode = StandInWeChatApp.shareResult;
			} else {
				return false;
			}
			resp.transaction = req.transaction;
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only auth and share responses are read, and onReq is never called, where the SDK
			// also hands requests from WeChat to onReq.
			if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) {
				return false;
			}
			Bundle extras = intent.getExtras();
			BaseResp resp;
			switch (extras.getInt("_wxapi_command_type")) {
				case SendAuth.TYPE:
					resp = new SendAuth.Resp();
					break;
				case SendMessageToWX.TYPE:
					resp = new SendMessageToWX.Resp();
					break;
				default:
					return false;
			}
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
