package com.netease.bolo.android.view;

/**
 * Pull-to-refresh and load-more notifications; neither passes arguments or returns a value.
 */
public interface PlayerCallback {

	public void onRefresh();

	public void onLoadMore();
}
