/*
 * A Runnable that refreshes the hot channel activity's list view whenever it runs.
 */
package com.netease.bolo.android.activity;

class HotChannelRefreshTask implements Runnable {

	final HotChannelListActivity activity;

	HotChannelRefreshTask(HotChannelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.refresh();
	}
}
