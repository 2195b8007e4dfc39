package com.netease.bolo.android.lib.org.acra.f;

import android.content.Context;
import android.widget.Toast;

/**
 * 用Toast提示崩溃
 */
public final class q {

    /**
     * Shows a Toast for resId; a RuntimeException while showing it is logged and never propagates
     * to the caller.
     */
    public static void a(Context context, int resId, int duration) {
        try {
            Toast.makeText(context, resId, duration).show();
        } catch (RuntimeException e) {
            com.netease.bolo.android.lib.org.acra.a_2.b.c(com.netease.bolo.android.lib.org.acra.a_2.a, "Could not send crash Toast", e);
        }
    }

}
