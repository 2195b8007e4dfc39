/*
 * Moves the drag preview back along a straight line while its ValueAnimator runs. Each animated
 * value is turned into an offset of start plus value times delta on both axes and applied through
 * setDragOffset.
 */
package com.netease.bolo.android.view;

import android.animation.ValueAnimator;

class DragPreviewRestoreUpdater implements ValueAnimator.AnimatorUpdateListener {

    final float startX, dx, startY, dy;
    final DragPreviewContainer container;

    DragPreviewRestoreUpdater(final DragPreviewContainer container, final float startX, final float dx,
            final float startY, final float dy) {
        this.container = container;
        this.startX = startX;
        this.dx = dx;
        this.startY = startY;
        this.dy = dy;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast needs an animator of Float values; e.g. startX 120 and dx -120 give 60 at 0.5
        // and 0 at 1.
        float percent = (Float) animation.getAnimatedValue();
        float curX = startX + percent * dx;
        float curY = startY + percent * dy;
        container.setDragOffset(curX, curY, true);
    }
}
