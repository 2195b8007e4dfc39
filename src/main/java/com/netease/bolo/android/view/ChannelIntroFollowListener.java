/*
 * Handles the follow toggle on a channel intro header by recording a pending follow change,
 * updating the header's info and refreshing the count text.
 */
package com.netease.bolo.android.view;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.TimedCache;
import com.netease.bolo.android.util.ToggleListener;

class ChannelIntroFollowListener implements ToggleListener {

    final ChannelIntroItemHead head;

    ChannelIntroFollowListener(final ChannelIntroItemHead head) {
        this.head = head;
    }

    @Override
    public void onToggled(final boolean toggled) {
        // A state that differs from the header's starting hasFollow is cached under
        // "follow_update" as an Option of id and new state; toggling back removes it, so only a
        // net change stays.
        if (head.hasFollow != toggled) {
            TimedCache.putEntry("follow_update", new Option(
                    this.head.info.getId(), toggled));
        } else {
            TimedCache.removeEntry("follow_update");
        }
        this.head.info.setFavorite(toggled);
        if (toggled) {
            // The count kept in updateTime moves by one per toggle, e.g. 10 becomes 11 on follow
            // and 10 again on unfollow.
            this.head.info.setUpdateTime(this.head.info.getUpdateTime() + 1L);
        } else {
            this.head.info.setUpdateTime(this.head.info.getUpdateTime() - 1L);
        }
        this.head.fanCountView.setText(this.head.info.getUpdateTime()
                + this.head.getContext().getString(R.string.intro_fans_count));
    }
}
