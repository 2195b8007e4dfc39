/*
 * Base for share channels: subclasses supply setup, availability, release and the share itself.
 * This class turns a bitmap or an image address into a thumbnail within a byte limit.
 * loadThumbnail fetches the image with the image loader, which calls scaleThumbnail through
 * ThumbnailLoadingListener, and both paths report through ThumbnailCallback.
 */
package com.netease.bolo.android.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.bolo.android.common.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 分享渠道的基类：各渠道实现初始化、可用性检查、释放和分享，基类提供缩略图的压缩与加载。
 */
public abstract class BaseShareHandler {

	public abstract void initialize(Context context);

	/**
	 * @param showToast 不可用时是否提示用户
	 */
	public abstract boolean isAvailable(Context context, boolean showToast);

	public abstract void release(Context context);

	public abstract void share(Activity activity, String title, String content, String url, Bitmap image, String imageUrl, boolean isVendor, String transaction);

	/**
	 * 把图片等比缩放到边长不超过 size，JPEG 编码后超过 maxBytes 字节则继续减半边长，结果交给 callback。
	 * 图片为空或已回收时缩略图为 null。
	 */
	protected void scaleThumbnail(Bitmap image, int maxBytes, int size, ThumbnailCallback callback) {
		Bitmap thumbnail = null;
		if (image != null && !image.isRecycled()) {
			int edge = size;
			while (edge > 0) {
				// Never scales up; for a 1000x500 image and edge 128 the scale is 0.128, giving
				// 128x64, and the next try at edge 64 gives 64x32.
				float scale = Math.min(1f, (float) edge / Math.max(image.getWidth(), image.getHeight()));
				int width  = Math.max(1, Math.round(image.getWidth() * scale));
				int height = Math.max(1, Math.round(image.getHeight() * scale));
				thumbnail = BitmapUtils.scaleBitmap(image, width, height);
				if (BitmapUtils.toJpegBytes(thumbnail, false).length <= maxBytes) {
					break;
				}
				// A rejected thumbnail is recycled unless it is the original object, which the
				// caller still owns.
				if (thumbnail != image) {
					thumbnail.recycle();
				}
				thumbnail = null;
				// Halving ends when edge reaches 0, leaving thumbnail null if no size fit; a size
				// of 0 or less skips the loop.
				edge /= 2;
			}
		}
		// The original image is passed back with the result so the callback can tell the two
		// apart.
		callback.onThumbnailReady(image, thumbnail);
	}

	/**
	 * 用图片加载器取回 imageUrl 的图片再做缩略图；地址为空、加载器未初始化或加载失败时回调 (null, null)。
	 */
	protected void loadThumbnail(Context context, String imageUrl, int maxBytes, int size, ThumbnailCallback callback) {
		if (TextUtils.isEmpty(imageUrl) || !ImageLoader.getInstance().isInited()) {
			callback.onThumbnailReady(null, null);
			return;
		}
		ImageLoader.getInstance().loadImage(imageUrl, new ThumbnailLoadingListener(this, maxBytes, size, callback));
	}
}
