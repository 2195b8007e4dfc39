package com.netease.bolo.android.lib.org.acra.util;

import android.content.Context;
import android.widget.Toast;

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
            Toast.makeText(context, resId, duration).show();
        } catch (RuntimeException e) {
            com.netease.bolo.android.lib.org.acra.ACRA.log.w(com.netease.bolo.android.lib.org.acra.ACRA.LOG_TAG, "Could not send crash Toast", e);
        }
    }

}
