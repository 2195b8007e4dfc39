/*
 * Makes the speak component visible when run; if it is already visible, nothing is set.
 */
package com.netease.bolo.android.view;

import android.view.View;

class ShowSpeakRunnable implements Runnable {

    final VideoSpeakComponent owner;

    ShowSpeakRunnable(VideoSpeakComponent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getVisibility() != View.VISIBLE) {
            owner.setVisibility(View.VISIBLE);
        }
    }
}
