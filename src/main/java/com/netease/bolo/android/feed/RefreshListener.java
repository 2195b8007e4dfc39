package com.netease.bolo.android.feed;

import com.netease.bolo.android.view.PlayerCallback;

class RefreshListener implements PlayerCallback {

    final BaseListController owner;

    RefreshListener(BaseListController owner) {
        this.owner = owner;
    }

    /**
     * Pull-to-refresh is not forced, so it is ignored while a load is pending; onLoadMore asks for the
     * next page.
     */
    public void onRefresh() {
        owner.refresh(false);
    }

    public void onLoadMore() {
        owner.loadMore();
    }
}
