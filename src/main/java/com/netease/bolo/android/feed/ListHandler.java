/*
 * Handles a list controller's messages. Message 16 re-arms the 180000 ms auto-refresh and runs a
 * non-forced refresh. Any other id that getRequestIds lists triggers one rebuild, but only once
 * every loading bit is clear.
 */
package com.netease.bolo.android.feed;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

class ListHandler extends Handler {

    final BaseListController owner;

    ListHandler(BaseListController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                owner.handler.removeMessages(16);
                owner.handler.sendEmptyMessageDelayed(16, 180000L);
                owner.refresh(false);
                break;
            default:
                int[] requestIds = owner.getRequestIds();
                int msgWhat = msg.what;
                // binarySearch requires getRequestIds to be sorted ascending. Example: with ids
                // {1, 2} and bit 2 still set, message 1 does nothing.
                boolean requestCompleted = Arrays.binarySearch(requestIds, msgWhat) >= 0 && owner.loadingFlags.isEmpty();
                if (requestCompleted) {
                    // Queued duplicates are dropped so that one completion yields one rebuild.
                    for (int id : requestIds) {
                        owner.handler.removeMessages(id);
                    }

                    owner.scheduleAutoRefresh();
                    owner.reloadContent();
                }
                break;
        }
    }
}
