/*
 * Derives a collapsed state from the AppBarLayout offset and uses it to set the toolbar title and
 * the share button's visibility.
 */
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
		// The bar counts as collapsed only when it can scroll. Example: with a range of 300, an
		// offset of -300 is collapsed and -299 is not, and a range of 0 is never collapsed.
		boolean collapsed = appBarLayout.getTotalScrollRange() > 0
				&& Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
		// A single space, rather than an empty title, is used while the bar is expanded or while
		// danmakuSource has not been loaded.
		String title = collapsed && activity.danmakuSource != null ? activity.danmakuSource.getProductName() : " ";
		// The bar reports its offset on every layout and a new title lays it out again, so the
		// title is set only when it changes.
		if (!title.equals(String.valueOf(toolbar.getTitle()))) {
			toolbar.setTitle(title);
		}
		// INVISIBLE keeps the button's space, so the toolbar layout does not change as the button
		// appears.
		shareButton.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
	}
}
