/*
 * Handles a drag-preview reload request by calling loadData on the user list activity, which
 * fetches the list again.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.view.DragPreviewActionListener;

class ListReloadListener implements DragPreviewActionListener {

	final AbstractUserListActivity activity;

	ListReloadListener(AbstractUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReload() {
		activity.loadData();
	}
}
