package com.netease.bolo.android.share.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

class WeiboShareFallbackListener implements ThumbnailCallback {
	final WeiboShareChannel owner;
	final WeiboMultiMessage message;
	final Activity activity; 
	final SendMultiMessageToWeiboRequest request;
	
	WeiboShareFallbackListener(WeiboShareChannel owner, WeiboMultiMessage message, Activity activity, SendMultiMessageToWeiboRequest request) {
		this.owner = owner;
		this.message = message;
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void onThumbnailReady(Bitmap image, Bitmap thumbnail) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(image);
		message.imageObject = imageObject;
		
		owner.weiboShareApi.sendRequest(activity, request);
	}
}
