// Plain stand-in for the Weibo SDK's image part of a share message: the image as JPEG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends BaseMediaObject {
	public byte[] imageData;

	/** a null or recycled bitmap leaves the object empty */
	public void setImageObject(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			imageData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// No size limit is checked, while the SDK's image object rejects image data above its
		// limit.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}

	@Override
	public boolean checkArgs() {
		return imageData != null && imageData.length > 0;
	}
}
