package com.netease.bolo.android.view;

import android.view.View;

/**
 * Notified when a card is attached, when it is bound at a child index (0 the top card, 1 the card
 * below it), and on collapse or expand.
 */
public interface DragPreviewCallback {

    void onCardAttached(final View card);

    void onCardMoved(final View preView, final int childIndex);

    void onCollapse();

    void onExpand();
}
