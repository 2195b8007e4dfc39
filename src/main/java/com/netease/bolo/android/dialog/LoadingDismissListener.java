/*
 * Stops the loading image's frame animation when its LoadingDialog is dismissed, the counterpart
 * of LoadingDialog.show.
 */
package com.netease.bolo.android.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;

class LoadingDismissListener implements DialogInterface.OnDismissListener {

    final LoadingDialog dialog;
    
    LoadingDismissListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Uses the stored dialog rather than the DialogInterface argument, and does nothing unless
        // the drawable is an AnimationDrawable.
        if (this.dialog.loadingImage.getDrawable() != null && this.dialog.loadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) this.dialog.loadingImage.getDrawable()).stop();
        }
    }
}
