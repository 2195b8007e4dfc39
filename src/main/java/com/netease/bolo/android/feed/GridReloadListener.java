/*
 * Makes a tips view's reload action force a GridListHelper refresh from page 1.
 */
package com.netease.bolo.android.feed;

import com.netease.bolo.android.view.DragPreviewActionListener;

class GridReloadListener implements DragPreviewActionListener {

    final GridListHelper owner;

    GridReloadListener(GridListHelper owner) {
        this.owner = owner;
    }

    public void onReload() {
        owner.refresh(true);
    }
}
