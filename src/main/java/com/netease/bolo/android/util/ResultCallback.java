/*
 * Callback receiving an integer result and a message string.
 */
package com.netease.bolo.android.util;

public interface ResultCallback {
	public void onResult(int result, String msg);
}
