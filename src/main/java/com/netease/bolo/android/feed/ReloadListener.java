/*
 * Makes a tips view's reload action force a BaseListController refresh, which restarts even while
 * requests are pending.
 */
package com.netease.bolo.android.feed;

import com.netease.bolo.android.view.DragPreviewActionListener;

class ReloadListener implements DragPreviewActionListener {

    final BaseListController owner;

    ReloadListener(BaseListController owner) {
        this.owner = owner;
    }

    public void onReload() {
        owner.refresh(true);
    }
}
