/*
 * Answers a reload request from the drag preview by calling the hot activity's loadVideos, which
 * fetches the list again.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.view.DragPreviewActionListener;

class HotReloadListener implements DragPreviewActionListener {

    final HomeHotActivity activity;

    HotReloadListener(HomeHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadVideos();
    }
}
