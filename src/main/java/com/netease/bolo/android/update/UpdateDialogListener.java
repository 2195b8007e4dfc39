/*
 * The update dialog's two outcomes, confirm and cancel, as its listener receives them.
 */
package com.netease.bolo.android.update;

public interface UpdateDialogListener {
	public void onConfirm();
	
	public void onCancel();
}
