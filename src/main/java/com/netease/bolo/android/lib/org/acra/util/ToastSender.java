/*
 * Shows the crash notice Toast without letting a failure to display it escape.
 */
package com.netease.bolo.android.lib.org.acra.util;

import android.content.Context;
import android.widget.Toast;

import com.netease.bolo.android.lib.org.acra.ACRA;

/**
 * 用Toast提示崩溃
 */
public final class ToastSender {

    /**
     * Shows a Toast for resId; a RuntimeException while showing it is logged and never propagates
     * to the caller.
     */
    public static void sendToast(Context context, int resId, int duration) {
        try {
            // makeText looks the text for resId up in the context's resources.
            Toast.makeText(context, resId, duration).show();
        } catch (RuntimeException e) {
            ACRA.log.w(ACRA.LOG_TAG, "Could not send crash Toast", e);
        }
    }

}
