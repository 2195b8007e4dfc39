/*
 * When a row is clicked, opens the video whose id is the OrderInfo item's id as a string, then
 * finishes the activity found from the builder's context, so the new video replaces the current
 * screen.
 */
package com.netease.bolo.android.list;

import android.view.View;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.util.ActivityNavigator;

class ImageItemClickListener implements View.OnClickListener {
    final RelatedVideoListBuilder owner;
    final OrderInfo item;

    ImageItemClickListener(RelatedVideoListBuilder imageListAdapter, OrderInfo promotion) {
        this.owner = imageListAdapter;
        this.item = promotion;
    }

    @Override
    public void onClick(View v) {
        String id = String.valueOf(item.getId());
        ActivityNavigator.startVideo(this.owner.context, id);
        BaseFragmentActivity.scanForActivity(this.owner.context).finish();
    }
}
