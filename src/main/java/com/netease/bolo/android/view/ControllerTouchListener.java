/*
 * Makes any touch on the attached view bring up the owner's media controller.
 */
package com.netease.bolo.android.view;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {

    final VideoPlayerOperationComponent owner;

    ControllerTouchListener(VideoPlayerOperationComponent owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        owner.mediaController.show();
        // Returning true consumes the touch, so the view does no further handling of this gesture.
        return true;
    }
}
