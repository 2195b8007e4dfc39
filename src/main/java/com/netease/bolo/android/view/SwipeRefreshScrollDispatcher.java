/*
 * Fans out a list view's scroll callbacks to every listener in the owning SwipeRefreshListView's
 * scrollListeners collection, in iteration order. This lets several listeners share the single
 * OnScrollListener that an AbsListView holds.
 */
package com.netease.bolo.android.view;

import android.widget.AbsListView;

class SwipeRefreshScrollDispatcher implements AbsListView.OnScrollListener {

    final SwipeRefreshListView list;

    SwipeRefreshScrollDispatcher(final SwipeRefreshListView list) {
        this.list = list;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        if (!this.list.scrollListeners.isEmpty()) {
            // Each listener gets the same arguments, and one that throws stops the rest from being
            // called.
            for (AbsListView.OnScrollListener listener : this.list.scrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (!this.list.scrollListeners.isEmpty()) {
            for (AbsListView.OnScrollListener listener : this.list.scrollListeners) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
    }
}
