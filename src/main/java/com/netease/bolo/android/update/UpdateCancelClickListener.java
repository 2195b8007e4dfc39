/*
 * Handles the update dialog's cancel button. It always dismisses the dialog first. For a forced
 * update it then exits the whole application; otherwise it calls the dialog listener's onCancel if
 * one is set.
 */
package com.netease.bolo.android.update;

import android.app.Dialog;
import android.view.View;

import com.netease.bolo.android.LiveApplication;

class UpdateCancelClickListener implements View.OnClickListener {
	final Dialog dialog;
	final UpdateDialog owner;
	
	UpdateCancelClickListener(UpdateDialog owner, Dialog dialog) {
		this.owner  = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(owner.forced) {
			LiveApplication application = (LiveApplication) owner.activity.getApplication();
			application.exitApp();
		} else if (owner.listener != null)
            owner.listener.onCancel();
	}
}
