/*
 * Wraps a ListView in a pull-to-refresh layout and lets several scroll listeners share it. The
 * constructor tints the spinner, registers itself as refresh listener and adds the inflated list
 * filling the whole area. A pull is then passed on to listRefreshListener. Scroll listeners are
 * kept in scrollListeners, while the ListView holds one SwipeRefreshScrollDispatcher built with
 * this view. setLoadMoreEnable adds or removes a SwipeRefreshLoadMoreListener through the same
 * list.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.netease.bolo.android.R;

import java.util.ArrayList;
import java.util.List;

public class SwipeRefreshListView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    ListView listView;
    int preloadCount = 3;
    boolean loading;
    /**
     * Registered listeners in the order they were added, each held once.
     */
    List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>(2);
    private AbsListView.OnScrollListener scrollListener = new SwipeRefreshScrollDispatcher(this);

    private void initView() {
        this.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3, R.color.refresh_progress_4);
        this.setOnRefreshListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        listView = (ListView) inflater.inflate(R.layout.listview, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, params);
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * Duplicates are skipped using equals. The dispatcher is set on the ListView on every call,
     * which also restores it after removeOnScrollListener has cleared it.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
        listView.setOnScrollListener(scrollListener);
    }


    public void stopLoading() {
        loading = false;
    }

    /**
     * When the last listener is removed, the ListView's scroll listener is cleared; adding a
     * listener again puts the dispatcher back.
     */
    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.remove(listener);
        if (scrollListeners.isEmpty()) {
            listView.setOnScrollListener(null);
        }
    }

    public ListView getRefreshableView() {
        return this.listView;
    }

    @Override
    public void onRefresh() {
        if (listRefreshListener != null) {
            listRefreshListener.onRefresh();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    private AbsListView.OnScrollListener loadMoreListener;

    public void setLoadMoreEnable(boolean enableLoadMore) {
        if (enableLoadMore) {
            // Enabling reuses the existing load-more listener, so repeated calls never register it
            // twice; disabling drops it, and a later enable creates a fresh one.
            if (loadMoreListener == null) {
                loadMoreListener = new SwipeRefreshLoadMoreListener(this);
            }
            addOnScrollListener(loadMoreListener);
        } else {
            removeOnScrollListener(loadMoreListener);
            loadMoreListener = null;
        }
    }

    PlayerCallback listRefreshListener;

    public void setOnListRefreshListener(PlayerCallback callback) {
        this.listRefreshListener = callback;
    }

}
