/*
 * Drives a paged grid of ItemGroup entries shown through a FollowListAdapter, fetching 21 entries
 * per page with BoloApi.fetchFollows. refresh requests page 1 under loading bit 1 through
 * FirstPageCallback. loadMore requests page + 1 through GridPageCallback when nothing is pending.
 * setItems and appendItems turn scroll-triggered loading off after a page of fewer than 21
 * entries. The empty callback runs when the list becomes empty. setGridView and setRefreshLayout
 * must be called first, because these paths use both.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.GridView;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.list.FollowListAdapter;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.view.LoadTipsView;

import java.util.BitSet;
import java.util.List;

public class GridListHelper {

    /**
     * Bit 1 marks a pending first-page request. loadMore refuses to start while any bit is set.
     */
    protected final BitSet loadingFlags = new BitSet();
    protected long lastRefreshTime;
    int loadAheadCount = 3;
    /**
     * clearLoadingMore resets this when loadMore declines to start a request.
     */
    boolean loadingMore;
    GridView gridView;
    /**
     * True while a next-page request is pending, which blocks another loadMore.
     */
    boolean loading;
    int page;
    private BaseFragmentActivity activity;
    private FollowListAdapter adapter;
    private Runnable emptyCallback;
    private List<ItemGroup> items;
    private SwipeRefreshLayout refreshLayout;
    private LoadTipsView tipsView;
    private AbsListView.OnScrollListener scrollListener;


    public GridListHelper(Context context, Runnable emptyCallback) {
        activity = (BaseFragmentActivity) context;
        this.emptyCallback = emptyCallback;
        adapter = new FollowListAdapter(context, this);
    }

    private void showTips(int type) {
        if (tipsView != null) {
            tipsView.setTips(type);
        }
    }

    void appendItems(List<ItemGroup> additions) {
        if (additions == null || additions.isEmpty()) {
            setScrollLoadEnabled(false);
        } else {
            // A page shorter than 21 means no more pages. Example: 15 entries turn scroll loading
            // off but are still merged. Entries already present are skipped.
            if (additions.size() < 21) {
                setScrollLoadEnabled(false);
            }

            for (int i = 0; i < additions.size(); i++) {
                ItemGroup group = additions.get(i);
                if (!items.contains(group)) {
                    items.add(group);
                }
            }

            // just refresh the contents of list
            adapter.notifyDataSetChanged();
        }
    }

    final void setItems(List<ItemGroup> items, boolean showCaseEmptyTip) {
        this.items = items;
        // items must be non-null. Example: 21 entries enable scroll loading, and 20 disable it.
        if (items.size() < 21) {
            setScrollLoadEnabled(false);
        } else {
            setScrollLoadEnabled(true);
        }

        // Only when asked does an empty list run the empty callback, or a non-empty one show tip
        // 3.
        if (showCaseEmptyTip) {
            if (items.isEmpty()) {
                emptyCallback.run();
            } else {
                showTips(3);
            }
        }

        gridView.setAdapter(adapter);
    }

    public List<ItemGroup> getItems() {
        return items;
    }

    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    final void clearLoadingMore() {
        loadingMore = false;
    }


    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(new GridRefreshListener(this));
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setTipsView(LoadTipsView tipsView) {
        this.tipsView = tipsView;
        if (this.tipsView != null) {
            tipsView.setOnReloadListener(new GridReloadListener(this));
        }
    }

    public void removeItemById(String id) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int index = -1;
        // Scans from the end and removes only the last entry whose title equals id; id must be
        // non-null.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemGroup item = items.get(i);
            if (id.equals(item.getTitle())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            items.remove(index);
            adapter.notifyDataSetChanged();
            // The empty callback runs only when this removal empties the list.
            if (items.isEmpty()) {
                emptyCallback.run();
            }
        }
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * force restarts from page 1 even while a load is pending, and shows
     * tip 0.
     */
    public void refresh(boolean force) {
        if (!activity.makeSureConnected(false)) {
            showTips(4);
        } else {
            if (force || loadingFlags.isEmpty()) {
                if (force) {
                    showTips(0);
                }
                // page restarts at 1 even after more pages have loaded. Bit 1 stays set after this
                // call returns, so loadMore waits until the bit is cleared.
                loadingFlags.set(1);
                page = 1;
                BoloApi.fetchFollows(page, 21, new FirstPageCallback(this, force));
            } else {
                // A non-forced refresh during a pending load only stops the spinner.
                stopRefreshing();
            }
        }
    }

    protected void loadMore() {
        if (loadingFlags.isEmpty() && !loading) {
            loading = true;
            long requestTime = SystemClock.elapsedRealtime();
            // Example: with page 2 loaded, page 3 is requested. page is not changed here.
            int nextPage = page + 1;
            BoloApi.fetchFollows(nextPage, 21, new GridPageCallback(this, requestTime, nextPage));
        } else {
            clearLoadingMore();
        }
    }

    public void setScrollLoadEnabled(boolean enabled) {
        if (enabled) {
            // The listener is created once and reused on later enables. Disabling detaches it only
            // if it was ever created.
            if (scrollListener == null) {
                scrollListener = new ScrollListener(this);
            }
            gridView.setOnScrollListener(scrollListener);
        } else if (scrollListener != null) {
            gridView.setOnScrollListener(null);
        }
    }
}
