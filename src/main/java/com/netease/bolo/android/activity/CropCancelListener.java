/*
 * A click listener that cancels cropping by finishing the crop activity.
 */
package com.netease.bolo.android.activity;

import android.view.View;

class CropCancelListener implements View.OnClickListener {

	final AbstractCropActivity activity;

	CropCancelListener(AbstractCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
