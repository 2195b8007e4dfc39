package com.netease.bolo.android.feed;

import com.netease.bolo.android.view.PlayerCallback;

class RefreshListener implements PlayerCallback {

    final BaseListController owner;

    RefreshListener(BaseListController owner) {
        this.owner = owner;
    }

    /**
     * Pull-to-refresh is not forced, so it is ignored while a load is pending; onStop asks for the
     * next page.
     */
    public void onStart() {
        owner.refresh(false);
    }

    public void onStop() {
        owner.loadMore();
    }
}
