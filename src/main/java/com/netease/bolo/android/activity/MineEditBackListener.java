/*
 * Reloads the edit screen's content by calling loadContent when the bound view is clicked.
 */
package com.netease.bolo.android.activity;

import android.view.View;

class MineEditBackListener implements View.OnClickListener {
	final AbstractMineEditActivity activity;

	MineEditBackListener(AbstractMineEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadContent();
	}
}
