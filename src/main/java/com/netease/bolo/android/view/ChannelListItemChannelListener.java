/*
 * Mirrors a channel list item's toggle into the selected flag of the item's channel field, so that
 * object holds the current on or off state.
 */
package com.netease.bolo.android.view;

import com.netease.bolo.android.util.ToggleListener;

class ChannelListItemChannelListener implements ToggleListener {

    final ChannelListItemChannel channel;

    ChannelListItemChannelListener(final ChannelListItemChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onToggled(final boolean toggled) {
        this.channel.channel.setSelected(toggled);
    }
}
