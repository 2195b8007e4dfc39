/*
 * Handles taps in the album popup list by closing the popup and switching the cover picker to the
 * tapped album.
 */
package com.netease.bolo.android.activity;

import android.view.View;
import android.widget.AdapterView;

class LiveEditCoverAlbumItemListener implements
		AdapterView.OnItemClickListener {

	final LiveEditCoverActivity activity;

	LiveEditCoverAlbumItemListener(LiveEditCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position,
			long id) {

		// The popup is dismissed only while showing, so a tap after it has closed still switches
		// album without error.
		if (activity.albumPopup.isShowing()) {
			activity.albumPopup.dismiss();
		}
		// The position indexes albumDirs directly, so the popup list must present albums in that
		// array's order.
		activity.switchAlbum(activity.albumDirs[position]);
	}
}
