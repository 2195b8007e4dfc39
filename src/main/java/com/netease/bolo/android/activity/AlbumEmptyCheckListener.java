/*
 * A click listener that opens the album list only when the activity has albums. Otherwise it shows
 * a short toast saying there are none.
 */
package com.netease.bolo.android.activity;

import android.view.View;
import android.widget.Toast;

class AlbumEmptyCheckListener implements View.OnClickListener {

	final LiveEditCoverActivity activity;

	AlbumEmptyCheckListener(LiveEditCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.albums.size() == 0) {
			Toast.makeText(activity, "没有相册", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.showAlbumList();
		}
	}
}
