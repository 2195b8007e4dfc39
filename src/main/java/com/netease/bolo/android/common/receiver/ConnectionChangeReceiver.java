/*
 * Receives a broadcast and passes its context to the shared NetworkMonitor instance, which
 * notifies its registered listeners; the intent's contents are ignored.
 */
package com.netease.bolo.android.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.bolo.android.common.network.NetworkMonitor;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        NetworkMonitor.getInstance().notifyListeners(context);
    }
}
