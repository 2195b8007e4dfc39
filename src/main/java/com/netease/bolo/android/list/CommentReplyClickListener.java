/*
 * Click listener for one comment row that forwards the owner's videoId and the clicked item's
 * created time to the handler's onReplyRequested.
 */
package com.netease.bolo.android.list;

import android.view.View;

import com.netease.bolo.android.model.AppUpdate;

class CommentReplyClickListener implements View.OnClickListener{
    final ItemListBuilder owner;
    /**
     * The row's item, fixed when the listener is made.
     */
    final AppUpdate item;

    CommentReplyClickListener(ItemListBuilder listBuilder, AppUpdate update) {
        this.owner = listBuilder;
        this.item = update;
    }

    @Override
    public void onClick(View v) {
        // Passes the channel and the item's created time to the handler, with the last two
        // arguments fixed at -1 and null.
        owner.handler.onReplyRequested(this.owner.videoId, item.getCreatedTime(), -1L, null);
    }
}
