package com.netease.bolo.android.feed;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final GridListHelper owner;

    ScrollListener(GridListHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisible = this.owner.gridView.getLastVisiblePosition();
        // Sets loadingMore once the last visible position is within loadAheadCount of the end. For
        // example, total 30, loadAheadCount 5 and last visible 25 gives 30 <= 30, so it is set.
        if (!(this.owner.loadingMore || totalItemCount > this.owner.loadAheadCount + lastVisible)) {
            this.owner.loadingMore = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Called on every scroll state change, not only at the end of the list.
        this.owner.loadMore();
    }
}
