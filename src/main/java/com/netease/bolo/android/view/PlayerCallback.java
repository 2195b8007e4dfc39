package com.netease.bolo.android.view;

/**
 * Start and stop notifications; neither passes arguments or returns a value.
 */
public interface PlayerCallback {

	public void onStart();

	public void onStop();
}
