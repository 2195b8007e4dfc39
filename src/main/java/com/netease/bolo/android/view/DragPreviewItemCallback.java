/*
 * Answers a reload request by setting the drag preview item back to playing.
 */
package com.netease.bolo.android.view;

class DragPreviewItemCallback implements DragPreviewActionListener {

    final DragPreviewItem item;

    DragPreviewItemCallback(final DragPreviewItem item) {
        this.item = item;
    }

    @Override
    public void onReload() {
        this.item.setPlaying(true);
    }
}
