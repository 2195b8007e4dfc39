/*
 * Passes each scroll change of the NestedScrollView it listens to, with the view and the old and
 * new offsets unchanged, to the activity's contentComponent.onNestedScroll, reading
 * contentComponent afresh on every call.
 */
package com.netease.bolo.android.activity;

import android.support.v4.widget.NestedScrollView;

/**
 * 把详情区的滚动交给 VideoContentComponent。
 */
class VideoScrollListener implements NestedScrollView.OnScrollChangeListener {

	final VideoActivity activity;

	VideoScrollListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
			int oldScrollX, int oldScrollY) {
		activity.contentComponent.onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY);
	}
}
