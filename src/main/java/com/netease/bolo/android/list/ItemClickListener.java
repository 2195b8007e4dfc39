/*
 * Handles a click on an item's like control. A logged-out user is sent to the login screen.
 * Otherwise a support request is posted for the owner's video and this item's creation time.
 */
package com.netease.bolo.android.list;

import android.view.View;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.AppUpdate;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.ActivityNavigator;

class ItemClickListener implements View.OnClickListener {
    final ItemListBuilder owner;
    final AppUpdate item;

    ItemClickListener(ItemListBuilder owner, AppUpdate item) {
       this.owner = owner;
       this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!SessionManager.isLoggedIn()){
            ActivityNavigator.startLoginFromContext(owner.context);
            // Returns without contacting the server, so nothing else happens for this click.
            return;
        }
        // owner.videoId is combined with the item's createdTime. The clicked view goes to the
        // response handler.
        BoloApi.supportComment(owner.videoId, item.getCreatedTime(),new LikeResponseHandler(this, v));

    }
}
