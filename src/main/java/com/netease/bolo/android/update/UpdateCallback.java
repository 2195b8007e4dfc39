/*
 * Receives an update check's outcome: no update, an optional update or a forced one.
 */
package com.netease.bolo.android.update;

public interface UpdateCallback {
	public void onNoUpdate();
	
	public void onUpdateAvailable(VersionInfo version);
	
	public void onForceUpdate(VersionInfo version);
}
