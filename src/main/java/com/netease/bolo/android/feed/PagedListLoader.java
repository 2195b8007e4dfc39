/*
 * Subclasses supply parseItems and the row tag. startLoading fetches page 1 under bit 1 through
 * ListLoadCallback, which stores the result with setItems. ListHandler then rebuilds items through
 * loadItems. loadMore fetches page + 1 through ListPageCallback, whose addItems appends unseen
 * entries straight into items. requiresAuth is false unless the three-argument constructor sets
 * it.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.os.SystemClock;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.util.DataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads a list 20 items per page into loadedItems, then mirrors it into items as TaggedValues tagged
 * with getListType().
 */
public abstract class PagedListLoader extends BaseListController {

    /**
     * Holds one id. Subclasses that send more requests override getRequestIds with a longer sorted
     * array.
     */
    public static final int[] requestIds = new int[]{
            1
    };
    /**
     * Set by loadMore and cleared by ListPageCallback on either outcome, so at most one next page
     * is in flight.
     */
    boolean loading;
    /**
     * Reset to 1 by each first load. Advanced only when a later page returns entries.
     */
    int page;
    /**
     * Null until the first page answers, and null again after a failed first page.
     */
    private List loadedItems;
    private String endpoint;
    private boolean requiresAuth;

    public PagedListLoader(Context context, String endpoint) {
        super(context);
        this.endpoint = endpoint;
    }

    public PagedListLoader(Context context, String endpoint, boolean requiresAuth) {
        super(context);
        this.endpoint = endpoint;
        this.requiresAuth = requiresAuth;
    }

    protected abstract List parseItems(JSONArray response);

    void setItems(List list) {
        loadedItems = list;
        DataParser.setLoadMoreState(listView, list, 20);
    }

    /**
     * loadedItems must already be set by a first-page load. Items already in loadedItems are skipped there,
     * so an overlapping page does not repeat them.
     */
    void addItems(List list) {
        if (list == null || list.isEmpty()) {
            DataParser.setLoadMoreState(listView, list, 20);
            return;
        }
        DataParser.setLoadMoreState(listView, list, 20);
        // Only the items new to loadedItems are shown, so an overlapping page repeats no rows.
        List added = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (!loadedItems.contains(item)) {
                loadedItems.add(item);
                added.add(item);
            }
        }
        // The rows are appended and the adapter notified without reloadContent, so the existing
        // rows stay as they are.
        addEachItem(added, true);
        adapter.notifyDataSetChanged();
    }

    private void addEachItem(List list, boolean makeTag) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addItem(list.get(i));
        }
    }

    @Override
    public void loadItems() {
        // Called by reloadContent after items is cleared. A null loadedItems adds no rows.
        addEachItem(loadedItems, false);
    }

    protected abstract int getListType();

    public void addItem(Object item) {
        // Example: ItemListLoader tags rows 1, and FavoriteListLoader tags rows 3.
        TaggedValue tagged = new TaggedValue(getListType(), item);
        items.add(tagged);
    }

    protected List getLoadedItems() {
        return loadedItems;
    }

    @Override
    protected int[] getRequestIds() {
        return requestIds;
    }

    @Override
    protected void startLoading() {
        if (!loadingFlags.get(1)) {
            page = 1;
            // Stamping the time here makes ListPageCallback drop any next page that was requested
            // before this load.
            lastRefreshTime = SystemClock.elapsedRealtime();
            loadingFlags.set(1);
            ListLoadCallback callback = new ListLoadCallback(this);
            // requiresAuth picks which BoloApi call is used; both get endpoint, page and size 20.
            if (requiresAuth) {
                BoloApi.fetchAuthedPaged(endpoint, page, 20, callback);
            } else {
                BoloApi.fetchPagedFromUrl(endpoint, page, 20, callback);
            }
        }
    }

    @Override
    protected void loadMore() {
        // Blocked while page 1 or another next page is pending; the list's load indicator is
        // stopped instead.
        if (loadingFlags.isEmpty() && !loading) {
            loading = true;
            long requestTime = SystemClock.elapsedRealtime();
            // Example: after page 2 has loaded, page 3 is requested. page advances only in
            // ListPageCallback.
            int nextPage = page + 1;
            ListPageCallback callback = new ListPageCallback(this, requestTime, nextPage);
            if (requiresAuth) {
                BoloApi.fetchAuthedPaged(endpoint, nextPage, 20, callback);
            } else {
                BoloApi.fetchPagedFromUrl(endpoint, nextPage, 20, callback);
            }
        } else {
            listView.stopLoading();
        }
    }
}
