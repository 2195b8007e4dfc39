/*
 * Completes a swipe on the drag preview container. At the end, the swiped top card moves to the
 * bottom of the child stack and the new second card is rebound, then animator, topView and drag
 * offset are reset. A cancel does only the reset and leaves the card order unchanged.
 */
package com.netease.bolo.android.view;

import android.animation.Animator;
import android.view.View;

class DragPreviewSwipeAnimatorListener implements Animator.AnimatorListener {

    final DragPreviewContainer container;

    DragPreviewSwipeAnimatorListener(final DragPreviewContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        container.animator = null;
        container.topView = null;
        container.setDragOffset(0F, 0F, true);
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // topView is already null when a cancel ran first, since Animator.cancel also calls
        // onAnimationEnd; this check keeps a cancelled swipe from reordering cards.
        if (container.topView != null) {
            container.removeView(container.topView);
            // Index 0 is the bottom of the stack, because later children draw on top.
            container.addView(container.topView, 0);
            container.initChildren(false);
            // getChildCount() - 2 is the card just under the new top, bound as child index 1.
            View child = container.getChildAt(container.getChildCount() - 2);
            container.bindItem(child, 1);
        }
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
