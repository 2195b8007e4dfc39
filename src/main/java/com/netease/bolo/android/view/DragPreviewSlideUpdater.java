/*
 * Slides the drag preview along a straight line as its ValueAnimator runs: each frame maps the
 * animated value to start plus value times delta on both axes and passes the result to
 * setDragOffset.
 */
package com.netease.bolo.android.view;

import android.animation.ValueAnimator;

class DragPreviewSlideUpdater implements ValueAnimator.AnimatorUpdateListener {

    final float startX, dx, startY, dy;
    final DragPreviewContainer container;

    DragPreviewSlideUpdater(final DragPreviewContainer container, final float startX, final float dx,
            final float startY, final float dy) {
        this.container = container;
        this.startX = startX;
        this.dx = dx;
        this.startY = startY;
        this.dy = dy;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        // e.g. startX 0 and dx 300 give 75 at 0.25 and 300 at 1; values outside 0 to 1 from the
        // animator overshoot the same way.
        float curX = startX + percent * dx;
        float curY = startY + percent * dy;
        container.setDragOffset(curX, curY, true);
    }
}
