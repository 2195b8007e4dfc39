/*
 * Shares a web page to a WeChat chat. share checks availability, builds the page message and
 * request, then gets a thumbnail from the given bitmap or from the image address.
 * WeixinShareImageListener sends the request once the thumbnail step ends, which can happen later,
 * in the image loader's callback, when only an address is given.
 */
package com.netease.bolo.android.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：以网页消息分享给微信好友，结果由 WXEntryActivity 接收。
 */
public class WeixinShareChannel extends BaseShareHandler {
	static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";

	protected IWXAPI wxApi;

	@Override
	public void initialize(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
		wxApi.registerApp(WEIXIN_APP_ID);
	}

	@Override
	public boolean isAvailable(Context context, boolean showToast) {
		// False when initialize was not called, WeChat is not installed or registration fails;
		// registration is tried again on every check.
		boolean available = wxApi != null && wxApi.isWXAppInstalled() && wxApi.registerApp(WEIXIN_APP_ID);
		if (!available && showToast) {
			Toast.makeText(context, R.string.share_weixin_not_installed, Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	@Override
	public void release(Context context) {
		if (wxApi != null) {
			wxApi.unregisterApp();
		}
	}

	@Override
	public void share(Activity activity, String title, String content, String url, Bitmap image, String imageUrl, boolean isVendor, String transaction) {
		if (isAvailable(activity, true)) {
			WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
			message.title       = title;
			message.description = content;

			SendMessageToWX.Req request = new SendMessageToWX.Req();
			// The transaction is the share id that recordShareResult later counts.
			request.transaction = transaction;
			request.message     = message;
			request.scene       = SendMessageToWX.Req.WXSceneSession;

			WeixinShareImageListener listener = new WeixinShareImageListener(this, message, request);
			// A live bitmap is used first; a missing or recycled one falls back to loading
			// imageUrl, with 128 pixels as the longest side and WeChat's thumbnail byte limit.
			if (image != null && !image.isRecycled()) {
				scaleThumbnail(image, WXMediaMessage.THUMB_LENGTH_LIMIT, 128, listener);
			} else {
				loadThumbnail(activity.getApplicationContext(), imageUrl, WXMediaMessage.THUMB_LENGTH_LIMIT, 128, listener);
			}
		}
	}
}
