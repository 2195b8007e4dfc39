/*
 * Immutable description of one share, handed unchanged to ShareManager.share by the popup; the
 * constructor checks nothing, so any field may be null.
 */
package com.netease.bolo.android.share.ui;

import android.graphics.Bitmap;

/**
 * 一次分享的内容：分享 id（作为请求的 transaction）、链接、图片（或其地址）、标题和描述。
 */
public class ShareData {
	private final String shareId;
	private final String shareUrl;
	/**
	 * Both a ready bitmap and an image address are carried, and each is returned exactly as given.
	 */
	private final Bitmap image;
	private final String imageUrl;
	private final String title;
	private final String content;

	public ShareData(String shareId, String shareUrl, Bitmap image, String imageUrl, String title, String content) {
		this.shareId  = shareId;
		this.shareUrl = shareUrl;
		this.image    = image;
		this.imageUrl = imageUrl;
		this.title    = title;
		this.content  = content;
	}

	public String getShareId() {
		return shareId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
