/*
 * Reports a login action to LoginActivity by showing the progress dialog on start. On finish it
 * calls onLoginSuccess or shows a failure toast.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.ActionListener;

class LoginResultListener implements ActionListener {

	final LoginActivity activity;

	LoginResultListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.progressDialog.show();
	}

	@Override
	public void onFinish(boolean success) {
		if (success) {
			activity.onLoginSuccess();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					R.string.login_failure, Toast.LENGTH_LONG).show();
		}
		// Closing is guarded by isShowing, so finishing after the dialog was already closed does
		// nothing more.
		if (this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
	}
}
