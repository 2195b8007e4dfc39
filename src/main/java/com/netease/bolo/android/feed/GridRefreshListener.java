/*
 * Connects the swipe layout's refresh callback to GridListHelper.
 */
package com.netease.bolo.android.feed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards a swipe-to-refresh gesture to the owning helper as refresh(false).
 */
class GridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final GridListHelper owner;

    GridRefreshListener(GridListHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.refresh(false);
    }
}
