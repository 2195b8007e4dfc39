/*
 * Shares a link to Weibo as a text message with one image, using the share SDK's multi-message
 * request. initialize must run first to create and register the API. share then checks
 * availability and builds the text and the request. It passes the request to a
 * WeiboShareImageListener, which attaches the image and sends it once a thumbnail is ready,
 * whether the bitmap was passed in or must be loaded from imageUrl.
 */
package com.netease.bolo.android.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareChannel extends BaseShareHandler {
	protected IWeiboShareAPI weiboShareApi;
	
	@Override
	public void initialize(Context context) {
		weiboShareApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY", false);
		if (weiboShareApi != null) {
			// A null API from createWeiboAPI stays null, which later makes isAvailable return
			// false.
			weiboShareApi.registerApp();
		}
	}	
	
	@Override
	public boolean isAvailable(Context context, boolean showToast) {
		// Registration is repeated on every check, and its result is the availability. The result
		// is false if initialize never ran or produced no API.
		boolean available = weiboShareApi != null && weiboShareApi.registerApp();
		if (!available && showToast) {
			Toast.makeText(context, R.string.weibo_not_installed, Toast.LENGTH_SHORT).show();
		}
		return available;
	}
	
	@Override
	public void release(Context context) {
		
	}
	
	@Override
	public void share(Activity activity, String title, String content, String url, Bitmap image, String imageUrl, boolean isVendor, String transaction) {
		// When the channel is unavailable, only the toast is shown and nothing is sent.
		if (isAvailable(activity, true)) {
			/* build message object */
			WeiboMultiMessage    message  	   = new WeiboMultiMessage();
	        
			final TextObject     textObject    = new TextObject();
			
			textObject.actionUrl = url;
			// Example: title "Hi" and url "u" give the text "Hi u"; a null title becomes "null u".
			textObject.text      = title + " " + url;
			message.textObject   = textObject;	
			
			/* build weibo request */
	        SendMultiMessageToWeiboRequest multiRequest = new SendMultiMessageToWeiboRequest();
	        multiRequest.transaction = transaction;
	        // The request refers to this same message object, so the image the listener sets on it
	        // later is part of what is sent.
	        multiRequest.multiMessage = message;
	        
	    	// A null or recycled bitmap is treated as missing, and the image is fetched from
	    	// imageUrl instead.
	    	if (image != null && !image.isRecycled()) {//use provided image, return a thumbnail to feed the image object
	    		scaleThumbnail(image, 32768, 128, new WeiboShareImageListener(this, message, activity, multiRequest));
	    	} else { // load image from url
	    		shareWithFetchedImage(activity, multiRequest, textObject, message, imageUrl);
	    	}
		}
	}
	
	private void shareWithFetchedImage(Activity activity, SendMultiMessageToWeiboRequest multiRequest, BaseMediaObject mediaObject, WeiboMultiMessage message, String imageUrl) {
		final Context context = activity.getApplicationContext();
		loadThumbnail(context, imageUrl, 32768, 128, new WeiboShareImageListener(this, message, activity, multiRequest));
	}
}
