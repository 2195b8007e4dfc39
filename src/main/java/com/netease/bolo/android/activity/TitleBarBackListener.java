/*
 * Calls requestRefresh on the login activity when the bound view is clicked.
 */
package com.netease.bolo.android.activity;

import android.view.View;

class TitleBarBackListener implements View.OnClickListener {

	final AbstractLoginActivity activity;

	TitleBarBackListener(AbstractLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestRefresh();
	}
}
