package com.netease.bolo.android.view;

/**
 * Receives the new player state code whenever an implementer reports a state change.
 */
public interface OnStateChangedListener {

    void onStateChanged(int state);
}
