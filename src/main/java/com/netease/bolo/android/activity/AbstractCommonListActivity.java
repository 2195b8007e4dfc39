/*
 * Base screen that shows one list. Subclasses supply the list controller, the title text and, if
 * they choose, another layout, and the base forwards lifecycle events to the list view. setupViews
 * runs from onCreate right after the layout is inflated, so listView is already set when onStart,
 * onNewIntent, onStop or onDestroy use it. The layout must contain an AbstractListContentView with
 * id list; the title bar is optional and is skipped when absent.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.view.ActivityTitleBar;
import com.netease.bolo.android.view.list.AbstractListContentView;

public abstract class AbstractCommonListActivity extends BaseFragmentActivity {

    protected AbstractListContentView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Releasing and pausing happen before the superclass call and resuming after it, so list
        // work only runs inside the activity's started span.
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
        // The controller is set before refresh so the first load goes through it; getListManager
        // is called once per setupViews.
        listView.setHomeListManager(getListManager());
        listView.refresh();
    }

    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    protected abstract BaseListController getListManager();

    protected abstract String getTitleText();
}
