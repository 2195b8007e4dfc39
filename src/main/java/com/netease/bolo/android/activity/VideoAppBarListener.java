package com.netease.bolo.android.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 折叠栏收起时在工具栏上显示视频标题和分享按钮；展开时播放区在上面，两者都收起。
 */
class VideoAppBarListener implements AppBarLayout.OnOffsetChangedListener {

	final VideoActivity activity;
	final Toolbar toolbar;
	final TextView shareButton;

	VideoAppBarListener(VideoActivity activity, Toolbar toolbar, TextView shareButton) {
		this.activity = activity;
		this.toolbar = toolbar;
		this.shareButton = shareButton;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		boolean collapsed = appBarLayout.getTotalScrollRange() > 0
				&& Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
		if (collapsed) {
			toolbar.setTitle(activity.danmakuSource != null ? activity.danmakuSource.getProductName() : " ");
			shareButton.setVisibility(View.VISIBLE);
		} else {
			toolbar.setTitle(" ");
			shareButton.setVisibility(View.INVISIBLE);
		}
	}
}
