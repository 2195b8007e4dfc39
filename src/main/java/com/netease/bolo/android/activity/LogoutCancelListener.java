/*
 * Dismisses the confirm dialog when clicked and does nothing else, so logout is never called from
 * this path.
 */
package com.netease.bolo.android.activity;

import android.view.View;

import com.netease.bolo.android.dialog.ConfirmDialog;

final class LogoutCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    LogoutCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
