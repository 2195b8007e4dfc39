/*
 * Bottom share popup. The weibo, weixin and cancel buttons all call onClick, which shares the held
 * ShareData on the chosen platform and then closes the popup. The ShareManager it uses is fetched
 * on first use.
 */
package com.netease.bolo.android.share.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.bolo.android.R;
import com.netease.bolo.android.activity.ShareActivity;
import com.netease.bolo.android.share.sdk.ShareManager;

/**
 * 底部分享弹窗：微博、微信两个入口，点击后通过 ShareManager 分享 ShareData 并关闭弹窗。
 * context 须为 Activity；是 ShareActivity 时用它的 ShareManager，否则自建一个。
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private final Activity  activity;
	private final ShareData data;
	private ShareManager    shareManager;

	public SharePopupWindow(Context context, ShareData data) {
		// The inflated layout has no parent; the popup spans the screen width, wraps its height
		// and is focusable.
		super(LayoutInflater.from(context).inflate(R.layout.share_popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = (Activity) context;
		this.data     = data;
		// A background together with outside touch lets a tap outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		View contentView = getContentView();
		contentView.findViewById(R.id.share_popup_weibo).setOnClickListener(this);
		contentView.findViewById(R.id.share_popup_weixin).setOnClickListener(this);
		contentView.findViewById(R.id.share_popup_cancel).setOnClickListener(this);
	}

	/**
	 * Fetched once and kept: a ShareActivity lends its own manager, and any other activity gets a
	 * new one initialized with it.
	 */
	private ShareManager getShareManager() {
		if (shareManager == null) {
			if (activity instanceof ShareActivity) {
				shareManager = ((ShareActivity) activity).getShareHelper();
			} else {
				shareManager = new ShareManager();
				shareManager.initialize(activity);
			}
		}
		return shareManager;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_popup_weibo) {
			getShareManager().share(activity, ShareManager.PLATFORM_WEIBO, data);
		} else if (id == R.id.share_popup_weixin) {
			getShareManager().share(activity, ShareManager.PLATFORM_WEIXIN, data);
		}
		// Every button reaches this line, so cancel only closes the popup.
		dismiss();
	}
}
