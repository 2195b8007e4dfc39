/*
 * Declares the single callback that receives an original image and its thumbnail.
 */
package com.netease.bolo.android.share.sdk;

import android.graphics.Bitmap;

/**
 * 分享缩略图准备好后的回调。image 为原图，thumbnail 为压缩后的缩略图；图片取不到时两者都为 null。
 */
interface ThumbnailCallback {
	public void onThumbnailReady(Bitmap image, Bitmap thumbnail);
}
