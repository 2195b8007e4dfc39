package com.netease.bolo.android.view;

/**
 * Receives the new position index whenever an implementer reports a position change.
 */
public interface OnPositionChangedListener {

    void onPositionChanged(int position);
}
