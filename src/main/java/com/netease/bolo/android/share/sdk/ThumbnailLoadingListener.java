/*
 * Bridges the image loader to scaleThumbnail: a loaded bitmap goes to the owner with the captured
 * limits, while a failure or cancellation ends with (null, null).
 */
package com.netease.bolo.android.share.sdk;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 分享图片加载完成后生成缩略图；失败或取消时回调 (null, null)，分享继续进行。
 */
class ThumbnailLoadingListener extends SimpleImageLoadingListener {
	final BaseShareHandler  owner;
	final int               maxBytes;
	final int               size;
	final ThumbnailCallback callback;

	ThumbnailLoadingListener(BaseShareHandler owner, int maxBytes, int size, ThumbnailCallback callback) {
		this.owner    = owner;
		this.maxBytes = maxBytes;
		this.size     = size;
		this.callback = callback;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		callback.onThumbnailReady(null, null);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loaded bitmap becomes the original image passed through to the callback.
		owner.scaleThumbnail(loadedImage, maxBytes, size, callback);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		callback.onThumbnailReady(null, null);
	}
}
