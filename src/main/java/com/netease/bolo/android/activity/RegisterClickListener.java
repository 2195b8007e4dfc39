/*
 * Forwards any click on the view it is attached to straight to RegisterActivity.reloadPage; it
 * keeps no state of its own.
 */
package com.netease.bolo.android.activity;

import android.view.View;

/**
 * The title bar action reloads the register page.
 */
class RegisterClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadPage();
	}
}
