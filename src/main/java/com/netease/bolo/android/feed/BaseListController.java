/*
 * Base for a swipe-refresh video list. Subclasses start their requests in startLoading, set one
 * bit per pending request in loadingFlags, and post that request id to handler when it finishes.
 * ListHandler calls reloadContent only once every bit is clear. reloadContent rebuilds items
 * through loadItems and then picks the empty or non-empty tip. setListView must run before any
 * refresh, because refresh and reloadContent use listView and adapter. onResume arms a 180000 ms
 * auto-refresh message and onPause cancels it.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.list.VideoListAdapter;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.view.LoadTipsView;
import com.netease.bolo.android.view.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public abstract class BaseListController {

    protected SwipeRefreshListView listView;
    protected VideoListAdapter adapter;
    protected BaseFragmentActivity activity;
    protected LoadTipsView tipsView;
    protected List<TaggedValue> items;
    /**
     * refresh sets this to SystemClock.elapsedRealtime() when it starts a load. Page callbacks
     * drop responses to requests made before it.
     */
    protected long lastRefreshTime = -180000L;
    /**
     * One bit per pending request id. Empty means nothing is in flight, which refresh and
     * ListHandler both test.
     */
    protected final BitSet loadingFlags = new BitSet();
    protected final Handler handler = new ListHandler(this);

    public BaseListController(Context context) {
        activity = (BaseFragmentActivity) context;
        items = new ArrayList<TaggedValue>();
    }

    public abstract void loadItems();

    public void onNewIntent(Intent intent) {

    }

    private void showTips(int type) {
        if (tipsView != null) {
            tipsView.setTips(type);
        }
    }

    public void setTipsView(LoadTipsView tipsView) {
        this.tipsView = tipsView;
        if (this.tipsView != null) {
            tipsView.setOnReloadListener(new ReloadListener(this));
        }
    }

    public void setListView(SwipeRefreshListView listView) {
        this.listView = listView;
        this.adapter = createAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnListRefreshListener(new RefreshListener(this));
    }

    /**
     * items is cleared first because loadItems re-adds every row from the subclass's loaded data;
     * without this, rows would be doubled.
     */
    void reloadContent() {
        items.clear();
        listView.stopRefreshing();
        loadItems();
        if (isEmpty()) {
            showTips(getEmptyTipType());
        } else {
            // Tip 3 is shown whenever the rebuilt list is not empty.
            showTips(3);
        }
        adapter.notifyDataSetChanged();
    }

    protected abstract int[] getRequestIds();

    protected abstract void startLoading();

    protected abstract void loadMore();

    protected int getEmptyTipType() {
        return 2;
    }

    public List<TaggedValue> getItems() {
        return items;
    }

    protected abstract VideoListAdapter createAdapter();

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public void onResume() {
        if (adapter != null) {
            adapter.onStart();
        }
        scheduleAutoRefresh();
    }

    public void onPause() {
        if (adapter != null) {
            adapter.onStop();
        }
        cancelAutoRefresh();
    }

    public void onDestroy() {
    }

    public void scheduleAutoRefresh() {
        // Removing first keeps at most one auto-refresh message queued, so repeated onResume calls
        // do not stack timers.
        handler.removeMessages(16);
        handler.sendEmptyMessageDelayed(16, 180000L);
    }

    public void cancelAutoRefresh() {
        handler.removeMessages(16);
    }

    public final boolean refresh(boolean force) {
        boolean started = true;
        if (!activity.makeSureConnected(false)) {
            started = false;
            // With no connection, nothing starts, tip 4 is shown and false is returned.
            showTips(4);
        } else {
            // A forced refresh clears every pending bit and starts over. A non-forced one only
            // stops the refresh spinner while any bit is set, and returns false.
            if (force || loadingFlags.isEmpty()) {
                if (force) {
                    showTips(0);
                }

                loadingFlags.clear();
                lastRefreshTime = SystemClock.elapsedRealtime();
                startLoading();
            } else {
                started = false;
                listView.stopRefreshing();
            }
        }
        return started;
    }
}
