package com.netease.bolo.android.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
	final AbstractCropActivity activity;

	SaveBitmapTask(AbstractCropActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs in the background, so the crop and the file write stay off the UI thread.
		Bitmap bitmap = activity.getCropBitmap();
		File result = activity.saveBitmap(bitmap);
		// A null result or a file missing on disk counts as failure and calls scheduleFinish.
		if (result != null && result.exists()) {
			activity.onCropComplete(result);
		} else {
			activity.scheduleFinish();
		}
		return null;
	}
}
