/*
 * Shows the login progress dialog when an action starts. When it ends, success goes to
 * onLoginSuccess and failure shows a long toast.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.ActionListener;

class LoginStatusListener implements ActionListener {

	final LoginActivity activity;

	LoginStatusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.progressDialog.show();
	}

	@Override
	public void onFinish(boolean success) {
		if (success) {
			this.activity.onLoginSuccess();
		} else {
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.login_failure, Toast.LENGTH_LONG).show();
		}
		// The dialog is dismissed after either outcome, but only if it is still showing.
		if (this.activity.progressDialog.isShowing())
			this.activity.progressDialog.dismiss();
	}
}
