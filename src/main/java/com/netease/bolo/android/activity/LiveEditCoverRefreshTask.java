/*
 * A Runnable that asks the cover editor to reload its images when run.
 */
package com.netease.bolo.android.activity;

class LiveEditCoverRefreshTask implements Runnable {

	final LiveEditCoverActivity activity;

	LiveEditCoverRefreshTask(LiveEditCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshImages();
	}
}
