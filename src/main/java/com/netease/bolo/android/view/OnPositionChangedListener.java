package com.netease.bolo.android.view;

/**
 * Receives the new player state code whenever an implementer reports a state change.
 */
public interface OnPositionChangedListener {

    void onStateChanged(int state);
}
