/*
 * On click, dismisses the confirm dialog first and then calls logout(true) on the given activity.
 */
package com.netease.bolo.android.activity;

import android.view.View;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.dialog.ConfirmDialog;

final class LogoutConfirmListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final BaseFragmentActivity activity;

    LogoutConfirmListener(ConfirmDialog dialog, BaseFragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.logout(true);
    }
}
