/*
 * Builds a ShareData for the page currently shown in the special activity's WebView and opens the
 * share popup anchored at the WebView's bottom.
 */
package com.netease.bolo.android.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.netease.bolo.android.share.sdk.ShareManager;
import com.netease.bolo.android.share.ui.ShareData;
import com.netease.bolo.android.share.ui.SharePopupWindow;

/**
 * 标题栏"分享"：把当前专题页（地址和标题）交给分享弹窗。
 */
class SpecialClickListener implements View.OnClickListener {

	final SpecialActivity activity;

	SpecialClickListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView == null) {
			return;
		}
		String url = activity.webView.getUrl();
		// A null or empty URL means no page is loaded, so the click does nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String title = activity.webView.getTitle();
		// The title fills both title slots, and the id comes from ShareManager.buildShareId with
		// the type url. WebView.getTitle can return null when a page sets no title.
		ShareData data = new ShareData(ShareManager.buildShareId("url", url), url, null, null,
				title, title);
		new SharePopupWindow(activity, data).showAtLocation(activity.webView, Gravity.BOTTOM, 0, 0);
	}
}
