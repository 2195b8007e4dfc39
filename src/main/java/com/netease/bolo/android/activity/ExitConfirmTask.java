/*
 * Clears the home activity's exitPending flag when run, which ends the pending exit state.
 */
package com.netease.bolo.android.activity;

class ExitConfirmTask implements Runnable{

    final HomeMainActivity activity;

    ExitConfirmTask(HomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
