/*
 * Maps event ids to the VideoActivity's operation component. Ids 1001, 1003 and 1004 show it, 1006
 * hides it, and every other id is ignored.
 */
package com.netease.bolo.android.api;

import com.netease.bolo.android.activity.VideoActivity;

public class VideoEventHandler implements EventDispatcher {
    private final VideoActivity activity;

    public VideoEventHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(int eventId, Object... args) {
        switch (eventId) {
            case 1001:
                activity.getOperationComponent().show();
                break;
            case 1003:
                activity.getOperationComponent().show();
                break;
            case 1004:
                activity.getOperationComponent().show();
                break;
            case 1006:
                activity.getOperationComponent().hide();
                break;
            default:
                break;
        }
    }
}
