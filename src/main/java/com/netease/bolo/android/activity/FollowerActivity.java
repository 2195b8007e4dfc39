/*
 * Fills the user list with followers, 20 per page. loadData shows a tip when offline, and
 * otherwise fetches page 1 unless a refresh is already running. loadMore asks for the next page
 * and hands the callback its start time and page number.
 */
package com.netease.bolo.android.activity;

import android.os.SystemClock;

import com.netease.bolo.android.api.BoloApi;

public class FollowerActivity extends AbstractUserListActivity {

    @Override
    protected void loadData() {
        if (!makeSureConnected(false)) {
            tipsView.setTips(4);
        } else if (!refreshing) {
            lastLoadTime = SystemClock.elapsedRealtime();
            refreshing = true;
            page = 1;
            tipsView.setTips(0);
            BoloApi.fetchFollowers(page, 20, new FollowerFirstPageCallback(this));
        }
    }

    @Override
    protected void loadMore() {
        // Skipped while any request is running. page is not advanced here; if page is 3, page 4 is
        // requested and its number goes to the callback.
        if (!refreshing && !loadingMore) {
            loadingMore = true;
            long startTime = SystemClock.elapsedRealtime();
            int currentPage = page + 1;
            BoloApi.fetchFollowers(currentPage, 20, new FollowerMoreCallback(
                    this, startTime, currentPage));
        }
    }

    @Override
    protected String getListTitle() {
        return "我的粉丝";
    }
}
