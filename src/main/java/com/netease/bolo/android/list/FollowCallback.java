/*
 * Listens for the result of a toggle and records it on the VideoInfo it was built with.
 */
package com.netease.bolo.android.list;

import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.ToggleListener;

class FollowCallback implements ToggleListener {
    final UserListAdapter adapter;
    final VideoInfo user;

    FollowCallback(UserListAdapter adapter, VideoInfo user){
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onToggled(boolean success) {
        // The reported value is written straight into the favorite flag.
        user.setFavorite(success);
    }
}
