/*
 * Same list wiring as the plain common list screen, but built on ShareActivity so the list screen
 * also gets its sharing behaviour. setupViews runs from onCreate after the layout is inflated,
 * which sets the private listView before any lifecycle callback forwards to it. The layout needs
 * an AbstractListContentView with id list; the title bar is optional.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.view.ActivityTitleBar;
import com.netease.bolo.android.view.list.AbstractListContentView;

public abstract class AbstractCommonListShareActivity extends ShareActivity {

    private AbstractListContentView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // The list is paused and released before the superclass teardown runs, and resumed only
        // after super.onStart.
        listView.releaseList();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        listView.handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        listView.resumeList();
    }

    @Override
    protected void onStop() {
        listView.pauseList();
        super.onStop();
    }

    protected void setupViews() {
        ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.title);
        if (titleBar != null) {
            titleBar.setTitle(getTitleText());
        }
        listView = (AbstractListContentView) findViewById(R.id.list);
        // The controller must be in place before refresh triggers the first load.
        listView.setHomeListManager(getListManager());
        listView.refresh();
    }

    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    protected abstract BaseListController getListManager();

    protected abstract String getTitleText();
}
