/*
 * Owns one handler per share platform, indexed by the PLATFORM constants, and drives their
 * lifecycle through initialize and release around a host activity. share maps a ShareData onto the
 * chosen handler's share call. A Weibo activity result is redirected to WBEntryActivity, and
 * successful shares are counted per share id in a static map.
 */
package com.netease.bolo.android.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.share.ui.ShareData;
import com.netease.bolo.android.wbapi.WBEntryActivity;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享管理：持有各分享渠道（微博、微信），随 ShareActivity 初始化和释放；
 * 分享结果由 WBEntryActivity / WXEntryActivity 接收后通过 recordShareResult 记录。
 */
public class ShareManager {
	public static final int PLATFORM_WEIBO  = 0;
	public static final int PLATFORM_WEIXIN = 1;

	/** 分享落地页 */
	static final String SHARE_PAGE_URL = "http://www.home.example/share";

	/** 成功分享的记录：分享 id（即请求的 transaction）-> 次数 */
	static final Map<String, Integer> shareResults = new HashMap<String, Integer>();

	/**
	 * The order must match PLATFORM_WEIBO = 0 and PLATFORM_WEIXIN = 1, because share indexes the
	 * array directly.
	 */
	private final BaseShareHandler[] handlers = { new WeiboShareChannel(), new WeixinShareChannel() };

	private Activity activity;

	public void initialize(Activity activity) {
		this.activity = activity;
		for (BaseShareHandler handler : handlers) {
			handler.initialize(activity);
		}
	}

	/**
	 * 通过 platform（PLATFORM_WEIBO / PLATFORM_WEIXIN）分享 data，data 的分享 id 作为请求的 transaction。
	 */
	public void share(Activity activity, int platform, ShareData data) {
		// Any platform other than 0 or 1 throws ArrayIndexOutOfBoundsException; isVendor is always
		// false from here.
		handlers[platform].share(activity, data.getTitle(), data.getContent(), data.getShareUrl(),
				data.getImage(), data.getImageUrl(), false, data.getShareId());
	}

	/**
	 * 微博客户端也可能把分享结果作为 activity result 带回：交给 WBEntryActivity 统一记录、提示和广播。
	 * 其他结果（如登录）不在这里处理。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activity != null && data != null && data.hasExtra(WBConstants.Response.ERRCODE)) {
			// new Intent(data) copies the reply's extras and setClass sends them to
			// WBEntryActivity; after release the null activity stops this.
			activity.startActivity(new Intent(data).setClass(activity, WBEntryActivity.class));
		}
	}

	public void release(Context context) {
		for (BaseShareHandler handler : handlers) {
			handler.release(context);
		}
		activity = null;
	}

	/**
	 * 记录一次成功的分享。
	 * @param transaction 分享请求的 transaction，即 buildShareId 生成的分享 id
	 */
	public static void recordShareResult(String transaction) {
		if (TextUtils.isEmpty(transaction)) {
			return;
		}
		int count;
		// The map is static and shared, so the read and the write happen under its lock; the first
		// success for an id stores 1, the second 2.
		synchronized (shareResults) {
			Integer old = shareResults.get(transaction);
			count = old == null ? 1 : old + 1;
			shareResults.put(transaction, count);
		}
		Logger.logTaggedMessage("share", "share succeeded: " + transaction + " (" + count + ")");
	}

	/**
	 * 分享 id，如 buildShareId("videoId", "12") = "videoId_12"。
	 */
	public static String buildShareId(String key, String id) {
		return key + "_" + id;
	}

	/**
	 * 分享链接，如 buildShareUrl("videoId", "12") = SHARE_PAGE_URL + "?videoId=12"。
	 */
	public static String buildShareUrl(String key, String id) {
		// Key and id are percent-encoded, so an id of "a b" becomes "a%20b".
		return SHARE_PAGE_URL + "?" + Uri.encode(key) + "=" + Uri.encode(id);
	}
}
