package com.netease.bolo.android.view;

import android.view.View;

/**
 * Notified when a card is attached, when it moves to a left offset, and on collapse or expand.
 */
public interface DragPreviewCallback {

    void onCardAttached(final View card);

    void onCardMoved(final View preView, final int left);

    void onCollapse();

    void onExpand();
}
