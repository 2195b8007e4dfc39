/*
 * Finishes a reset animation on the drag preview container by clearing its animator and topView
 * fields and setting the drag offset back to zero, leaving the container ready for the next drag.
 */
package com.netease.bolo.android.view;

import android.animation.Animator;

class DragPreviewResetAnimatorListener implements Animator.AnimatorListener {

    final DragPreviewContainer container;

    DragPreviewResetAnimatorListener(final DragPreviewContainer container) {
        this.container = container;
    }

    /**
     * Nothing is needed here, because Animator.cancel also calls onAnimationEnd, which does the
     * cleanup.
     */
    @Override
    public void onAnimationCancel(final Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        container.animator = null;
        container.topView = null;
        container.setDragOffset(0F, 0F, true);
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // do nothing
    }
}
