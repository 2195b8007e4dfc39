/*
 * Update checker contract: init, check with a parser, show or dismiss, release.
 */
package com.netease.bolo.android.update;

import android.content.Context;

public interface UpdateChecker {
    void init(Context context);

    void checkUpdate(UpdateParser parser, boolean autoCheck);

    void dismiss();

    void show();

    void release();
}
