/*
 * Reacts to each broadcast only by asking SpecialActivity to reload its page; it reads nothing
 * from the intent.
 */
package com.netease.bolo.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 分享结果（成功、取消、失败）和"刷新网页"广播到来时重新加载专题页，页面据此更新分享状态。
 * 分享结果的提示由分享回调页面自己显示。
 */
class SpecialShareReceiver extends BroadcastReceiver {

	final SpecialActivity activity;

	SpecialShareReceiver(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// SpecialActivity registers this receiver for exactly those actions.
		if (activity.webView != null) {
			// This is skipped when webView is null, so a broadcast that arrives while no page view
			// exists does nothing.
			activity.reloadPage();
		}
	}
}
