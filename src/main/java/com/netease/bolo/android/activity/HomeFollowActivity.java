/*
 * Shows a grid of followed content managed by GridListHelper, with swipe-to-refresh, and an
 * alternate list view backed by a LikeListFragment. onCreate creates the helper with refreshTask
 * before initViews, because initViews hands it the grid, tips view and refresh layout, and then
 * refreshes. The retry view batch-follows the ids selected in the like list. onStart applies a
 * "follow_update" entry from TimedCache either to the grid or to the like list.
 */
package com.netease.bolo.android.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.feed.GridListHelper;
import com.netease.bolo.android.feed.LikeListFragment;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.TimedCache;
import com.netease.bolo.android.view.LoadTipsView;
import com.netease.bolo.android.view.list.AbstractListContentView;

public class HomeFollowActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GridListHelper listManager;
    SwipeRefreshLayout refreshLayout;
    AbstractListContentView listContent;
    LoadTipsView tipsView;
    private View retryView;
    /**
     * Built at field initialization and passed to GridListHelper in onCreate.
     */
    private Runnable refreshTask = new FollowRefreshTask(this);

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.bright_red, R.color.bright_orange, R.color.bright_champange,
                R.color.bright_green);
        tipsView = (LoadTipsView) findViewById(R.id.tips_view);
        listContent = (AbstractListContentView) findViewById(R.id.list_content);
        // listManager has to exist before this line, which is why onCreate creates it before
        // calling initViews.
        listManager.setGridView((GridView) findViewById(R.id.grid_view));
        listManager.setTipsView(tipsView);
        listManager.setRefreshLayout(refreshLayout);
        retryView = findViewById(R.id.retry_view);
        // Brought to the front so it stays tappable above the grid and list.
        retryView.bringToFront();
        retryView.setOnClickListener(this);
    }

    /**
     * INVISIBLE keeps the list content's layout space while the refresh layout is shown again. The
     * tips view is reattached to the helper before the forced refresh.
     */
    final void showContent() {
        listContent.setVisibility(View.INVISIBLE);
        listManager.setTipsView(tipsView);
        refreshLayout.setVisibility(View.VISIBLE);
        listManager.refresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_view:
                LikeListFragment likeList = (LikeListFragment) listContent.getListManager();
                String userIds = likeList.joinItemIds();
                // When joinItemIds returns null, no follow request is sent.
                if (userIds != null) {
                    BoloApi.batchFollowUsers(userIds, true, new FollowUpdateCallback(this));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_follow);
        listManager = new GridListHelper(this, refreshTask);
        initViews();
        listManager.refresh(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Option option = (Option) TimedCache.getEntry("follow_update");
        // With a non-empty grid, the user whose id is option.label is removed whatever
        // option.checked says. Otherwise the entry applies only while the list content is visible:
        // checked adds a like id, unchecked adds an unlike id. With no entry, nothing changes.
        if (!listManager.isEmpty() && option != null) {
            listManager.removeItemById(option.label);
        } else if (listContent.getVisibility() == View.VISIBLE && option != null) {
            LikeListFragment likeList = (LikeListFragment) listContent.getListManager();
            if (option.checked) {
                likeList.addLikeId(option.label);
            } else {
                likeList.addUnlikeId(option.label);
            }
        }
    }
}
