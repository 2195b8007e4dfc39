/*
 * Binds videos to the hot screen's draggable preview cards and ties phone-call listening to the
 * preview state. Each moved card gets the video at selectedPosition, which then advances and wraps
 * to 0 at the end of the list. Collapsing the preview starts phone listening, and expanding it
 * stops listening.
 */
package com.netease.bolo.android.activity;

import android.net.ConnectivityManager;
import android.view.View;

import com.netease.bolo.android.common.util.NetworkUtils;
import com.netease.bolo.android.view.DragPreviewCallback;
import com.netease.bolo.android.view.DragPreviewItem;

class HotPreviewCallback implements DragPreviewCallback {

    final HomeHotActivity activity;

    HotPreviewCallback(HomeHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardAttached(View view) {
        ((DragPreviewItem) view).stopPlayback();
    }

    @Override
    public void onCardMoved(View view, int childIndex) {
        DragPreviewItem item = (DragPreviewItem) view;
        item.reset();
        // Example: with 3 videos and selectedPosition at 2, the card gets video 2 and the position
        // becomes 3. The check below then wraps it to 0.
        if (activity.selectedPosition < activity.videos.size()) {
            item.setVideoItem(activity.videos.get(activity.selectedPosition));
            ++activity.selectedPosition;
        }
        // For an empty list, this check also keeps the index at 0 and leaves the card unbound
        // after its reset.
        if (activity.selectedPosition >= activity.videos.size()) {
            activity.selectedPosition = 0;
        }
        // When the card below the top is bound on a mobile network, start playing the new top card
        if (childIndex == 1 && NetworkUtils.getNetworkType(activity) == ConnectivityManager.TYPE_MOBILE)
        {
            DragPreviewItem topItem = (DragPreviewItem)activity.previewContainer.getTopView();
            if (topItem != null)
            {
                topItem.clickPlayButton();
                return;
            }
        }
    }

    @Override
    public void onCollapse() {
        activity.startPhoneListening();
    }

    @Override
    public void onExpand() {
        activity.stopPhoneListening();
    }
}
