/*
 * Reloads the hot activity's video list when run, by calling its loadVideos method.
 */
package com.netease.bolo.android.activity;

class FavorUpdateRunnable implements Runnable {

    final HomeHotActivity activity;

    FavorUpdateRunnable(HomeHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadVideos();
    }
}
