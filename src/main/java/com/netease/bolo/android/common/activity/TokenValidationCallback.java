/*
 * Handles the result of the user-info sync started by validateToken. When a logout is needed, it
 * shows the token-expiration toast through the application context, which does not depend on the
 * activity's window, and calls logout with finishOnLogout as the user-invoked flag. The cancelled
 * and exception arguments are ignored.
 */
package com.netease.bolo.android.common.activity;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.ResultListener;

class TokenValidationCallback extends ResultListener {

    final BaseFragmentActivity activity;
    final boolean finishOnLogout;

    TokenValidationCallback(BaseFragmentActivity activity, boolean finishOnLogout) {
        this.activity = activity;
        this.finishOnLogout = finishOnLogout;
    }

    @Override
    public void onResult(boolean cancelled, boolean isNeedLogout, Throwable exception) {
        if (isNeedLogout) {
            Toast.makeText(activity.getApplicationContext(), R.string.token_expiration_hint, Toast.LENGTH_SHORT).show();
            activity.logout(finishOnLogout);
        }
    }
}
