/*
 * Switches the follow screen from its refresh layout to its list. It hides the refresh layout,
 * gives the list the tips view and a new LikeListFragment manager, starts a refresh, and then
 * shows the list.
 */
package com.netease.bolo.android.activity;

import android.view.View;

import com.netease.bolo.android.feed.LikeListFragment;
import com.netease.bolo.android.util.ToggleListener;

class FollowRefreshTask implements Runnable {

    final HomeFollowActivity activity;

    FollowRefreshTask(HomeFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setVisibility(View.INVISIBLE);
        activity.listContent.setLoadTipsView(activity.tipsView);

        // The toggle listener passed here does nothing, and the runnable calls showContent on the
        // activity.
        activity.listContent.setHomeListManager(new LikeListFragment(activity, new ToggleListener() {
            @Override
            public void onToggled(boolean toggled) {

            }
        }, new Runnable() {
            @Override
            public void run() {
                activity.showContent();
            }
        }));

        activity.listContent.refresh();
        activity.listContent.setVisibility(View.VISIBLE);


    }
}
