/*
 * Shows the video_long string resource as a long-duration toast over the crop activity when run.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import com.netease.bolo.android.R;

class ShowToastRunnable implements Runnable {
	final AbstractCropActivity activity;

	ShowToastRunnable(AbstractCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.video_long, Toast.LENGTH_LONG).show();
	}
}
