/*
 * Forwards the list's refresh to loadData and its load-more to loadMore on the user list activity.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.view.PlayerCallback;

class ListRefreshListener implements PlayerCallback {

	final AbstractUserListActivity activity;

	ListRefreshListener(AbstractUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadData();
	}

	@Override
	public void onLoadMore() {
		activity.loadMore();
	}

}
