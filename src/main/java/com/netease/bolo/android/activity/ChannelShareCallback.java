/*
 * Shows the activity's share button when toggled on and hides it otherwise, using INVISIBLE so the
 * button keeps its layout space.
 */
package com.netease.bolo.android.activity;

import android.view.View;

import com.netease.bolo.android.util.ToggleListener;

class ChannelShareCallback implements ToggleListener {

	final ChannelIntroActivity activity;

	ChannelShareCallback(ChannelIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggled(boolean toggled) {
		activity.shareButton.setVisibility(toggled ? View.VISIBLE
				: View.INVISIBLE);
	}
}
