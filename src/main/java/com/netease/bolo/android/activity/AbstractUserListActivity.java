/*
 * Base for paged lists of users. onCreate records the login state, wires the list view, adapter
 * and tips view, then calls the subclass's loadData. Subclass callbacks report back through
 * setItems or addItems and stopRefresh or stopLoadMore. The refreshing and loadingMore flags are
 * shared with subclasses so that only one request of each kind is in flight. onResume reloads when
 * the login state has changed since it was last recorded.
 */
package com.netease.bolo.android.activity;

import android.os.Bundle;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.list.UserListAdapter;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.view.ActivityTitleBar;
import com.netease.bolo.android.view.LoadTipsView;
import com.netease.bolo.android.view.SwipeRefreshListView;

import java.util.List;

public abstract class AbstractUserListActivity extends BaseFragmentActivity {

    protected ActivityTitleBar titleBar;
    protected SwipeRefreshListView listView;
    protected LoadTipsView tipsView;
    protected UserListAdapter adapter;
    protected boolean loadingMore;
    protected boolean refreshing;

    /**
     * Start time of the latest first-page load, set by subclasses from
     * SystemClock.elapsedRealtime.
     */
    protected long lastLoadTime;

    /**
     * Last page number loaded; subclasses reset it to 1 on a fresh load.
     */
    protected int page;
    protected boolean loggedIn;

    private void initViews() {
        titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getListTitle());

        adapter = new UserListAdapter(this);
        listView = (SwipeRefreshListView) findViewById(R.id.user_list_view);
        tipsView = (LoadTipsView) findViewById(R.id.tips_view);

        listView.setOnListRefreshListener(new ListRefreshListener(this));
        listView.setAdapter(adapter);
        tipsView.setOnReloadListener(new ListReloadListener(this));
    }

    protected abstract void loadData();

    protected abstract void loadMore();

    protected abstract String getListTitle();

    protected void setItems(List<VideoInfo> followers) {
        adapter.replaceUsers(followers);
        // The received list is checked against a page size of 20, the same size FollowerActivity
        // requests, to set the list's load-more state.
        DataParser.setLoadMoreState(listView, followers, 20);
    }

    protected void addItems(List<VideoInfo> followers) {
        adapter.appendUsers(followers);
        // appendUsers is followed by notifyDataSetChanged so the appended rows get drawn.
        adapter.notifyDataSetChanged();
        DataParser.setLoadMoreState(listView, followers, 20);
    }

    protected void stopRefresh() {
        refreshing = false;
        listView.stopRefreshing();
    }

    protected void stopLoadMore() {
        loadingMore = false;
        listView.stopLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        // Captured before the first load so onResume can spot a login or logout made on another
        // screen.
        loggedIn = SessionManager.isLoggedIn();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean loggedInNow = SessionManager.isLoggedIn();
        // Example: the screen is created logged out (false), the user logs in elsewhere and
        // returns (true). The values differ, so it reloads and stores true, and a later resume
        // with no change does nothing.
        if (loggedInNow != loggedIn) {
            loadData();
            loggedIn = loggedInNow;
        }
    }
}
