/*
 * Handles messages for the cover editor on the thread whose looper the handler was created with.
 */
package com.netease.bolo.android.activity;

import android.os.Handler;
import android.os.Message;

class LiveEditCoverHandler extends Handler {


	final LiveEditCoverActivity activity;

	LiveEditCoverHandler(LiveEditCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 attaches the activity's adapter to the grid and redraws it; any other message,
		// or a null adapter, is ignored.
		case 0:
			if (activity.adapter != null) {
				activity.gridView.setAdapter(activity.adapter);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
