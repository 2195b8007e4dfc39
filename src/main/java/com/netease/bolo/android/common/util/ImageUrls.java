/*
 * Builds resized-image request URLs by appending an original image URL and size parameters to a
 * base address. The base comes from a system property, or from the default when the property is
 * unset.
 */
package com.netease.bolo.android.common.util;

/**
 * 图片处理
 */
public class ImageUrls {

	/** 系统属性：图片缩放服务地址，未设置时用 DEFAULT_BASE_URL */
	public static final String BASE_URL_PROPERTY = "bolo.image.base";
	public static final String DEFAULT_BASE_URL = "http://imgsize.example/?imgurl=";

	/**
	 * 构造图片地址，支持裁剪成指定大小
	 * @param originalUrl
	 * @param width
	 * @param height
	 * @param type
	 * @return 图片地址
	 */
	public static String buildImageUrl(String originalUrl, int width, int height, int type) {
		// For example, originalUrl "a.png" with width 100, height 200 and type 1 gives the base
		// plus "a.png_100x200x1x95.jpg&tag=mobilelive". originalUrl is appended as given, without
		// encoding.
		StringBuilder sb = new StringBuilder(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
		sb.append(originalUrl);
		sb.append('_');
		sb.append(width);
		sb.append('x');
		sb.append(height);
		sb.append('x');
		sb.append(type);
		sb.append('x');
		sb.append("95.jpg&tag=mobilelive");
		return sb.toString();
	}
}
