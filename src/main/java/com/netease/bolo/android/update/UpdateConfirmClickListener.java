/*
 * Handles the update dialog's confirm button. It always dismisses the dialog, then calls onConfirm
 * when a listener is set.
 */
package com.netease.bolo.android.update;

import android.app.Dialog;
import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
	final UpdateDialog owner;
	final Dialog dialog;
	
	UpdateConfirmClickListener(UpdateDialog owner, Dialog dialog) {
		this.owner  = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        if(owner.listener!=null)
        	owner.listener.onConfirm();
	}
}
