package com.netease.bolo.android.view;

import android.widget.AbsListView;

class SwipeRefreshLoadMoreListener implements AbsListView.OnScrollListener {

    final SwipeRefreshListView list;

    SwipeRefreshLoadMoreListener(final SwipeRefreshListView list) {
        this.list = list;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        final int curLastItem = this.list.listView.getLastVisiblePosition();
        // Fires when the last visible index plus preloadCount reaches the total. For example, with
        // 20 items and preloadCount 3, it fires once position 17 is visible.
        if (!this.list.loading && totalItemCount <= curLastItem + this.list.preloadCount) {
            // loading is set even without a listener, so this fires only once until loading is
            // cleared; set first, since a listener that cannot load yet clears it at once.
            this.list.loading = true;
            if (this.list.listRefreshListener != null) {
                this.list.listRefreshListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        //do nothing
    }
}
