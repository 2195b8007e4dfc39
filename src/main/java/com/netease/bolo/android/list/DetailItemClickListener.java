/*
 * Click handler for one reply row: it passes the owning adapter's video and comment ids, plus the
 * clicked item's id and title, to the adapter's ProgressListener through onReplyRequested.
 */
package com.netease.bolo.android.list;

import android.view.View;

import com.netease.bolo.android.model.Notification;

class DetailItemClickListener implements View.OnClickListener {
    final Notification item;
    final DetailListAdapter owner;
    DetailItemClickListener(
                           DetailListAdapter detailListAdapter,
                           Notification item) {
        this.item = item;
        this.owner = detailListAdapter;
    }
    @Override
    public void onClick(View v) {
        this.owner.callback.onReplyRequested(this.owner.videoId, this.owner.commentId, item.getId(), item.getTitle());
    }
}
