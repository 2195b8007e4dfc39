/*
 * Maps a drag preview item's toggle onto its video's pause flag: toggled on pauses the video,
 * toggled off clears the pause.
 */
package com.netease.bolo.android.view;

import com.netease.bolo.android.util.ToggleListener;

class DragPreviewItemListener implements ToggleListener {

    final DragPreviewItem item;

    DragPreviewItemListener(final DragPreviewItem item) {
        this.item = item;
    }

    @Override
    public void onToggled(final boolean toggled) {
        this.item.video.setPaused(toggled);
    }
}
