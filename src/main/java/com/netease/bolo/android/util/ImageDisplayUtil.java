/*
 * Displays images in ImageViews through the shared Universal Image Loader, falling back to the
 * bundled default avatar when a URL is empty or names the placeholder avatar; sized calls first
 * rewrite the URL through ImageUrls.
 */
package com.netease.bolo.android.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.ImageUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageDisplayUtil {
	public static void showImage(ImageView img, String imageUrl) {
		// Clears any previous bitmap so a reused view never keeps a stale image.
		img.setImageBitmap(null);
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, img);
		}
	}

	public static void showImage(String imageUrl, ImageView img, int size) {
		showImage(imageUrl, img, size, null);
	}

	public static void showImage(String imageUrl, ImageView img, int size,
			DisplayImageOptions quickLoad) {
		if (isDefaultAvatar(imageUrl)) {// default placeholder avatar
			img.setImageResource(R.drawable.ic_default_avatar);
			return;
		}

		// Only a positive size rewrites the URL, as a square, e.g. 100 gives 100 by 100.
		if (!TextUtils.isEmpty(imageUrl) && size > 0) {
			imageUrl = ImageUrls.buildImageUrl(imageUrl, size, size, 0);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, img, quickLoad);
		} else {
			img.setImageResource(R.drawable.ic_default_avatar);
		}
	}

	private static boolean isDefaultAvatar(String imageUrl) {
		// Null is left to the caller's empty-URL branch, which shows the default avatar.
		if (imageUrl == null) {
			return false;
		}
		return imageUrl.contains("avatar150.png");
	}
}
