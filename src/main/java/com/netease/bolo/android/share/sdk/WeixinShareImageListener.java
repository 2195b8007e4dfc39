/*
 * Completes a WeChat share: it takes the result of the thumbnail step, stores it in the message
 * held by the request and sends the request.
 */
package com.netease.bolo.android.share.sdk;

import android.graphics.Bitmap;

import com.netease.bolo.android.common.util.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * 缩略图就绪后填入微信消息并发出分享请求；没有缩略图时只分享网页。
 */
class WeixinShareImageListener implements ThumbnailCallback {
	final WeixinShareChannel  owner;
	final WXMediaMessage      message;
	final SendMessageToWX.Req request;

	WeixinShareImageListener(WeixinShareChannel owner, WXMediaMessage message, SendMessageToWX.Req request) {
		this.owner   = owner;
		this.message = message;
		this.request = request;
	}

	@Override
	public void onThumbnailReady(Bitmap image, Bitmap thumbnail) {
		if (thumbnail != null) {
			// The second argument is true only when the thumbnail is a separate bitmap from the
			// original image.
			message.thumbData = BitmapUtils.toJpegBytes(thumbnail, thumbnail != image);
		}
		owner.wxApi.sendReq(request);
	}
}
