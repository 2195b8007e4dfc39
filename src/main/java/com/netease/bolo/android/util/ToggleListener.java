/*
 * Callback that is given the requested state after a toggle succeeds.
 */
package com.netease.bolo.android.util;

public interface ToggleListener {
	void onToggled(boolean toStatus);
}
