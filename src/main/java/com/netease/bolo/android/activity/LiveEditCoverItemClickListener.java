/*
 * Handles taps on the cover image grid.
 */
package com.netease.bolo.android.activity;

import android.view.View;
import android.widget.AdapterView;

class LiveEditCoverItemClickListener implements
		AdapterView.OnItemClickListener {

	final LiveEditCoverActivity activity;

	LiveEditCoverItemClickListener(LiveEditCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position,
			long id) {

		// Position 0 is the camera cell. Any other position is passed to selectImage unchanged, so
		// it still counts the camera cell.
		if (position == 0) {
			activity.openCamera();
		} else {
			activity.selectImage(position);
		}
	}
}
