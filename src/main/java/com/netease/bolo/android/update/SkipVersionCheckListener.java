/*
 * Writes the update dialog's skip checkbox state to storage. Checking stores the offered version,
 * and unchecking clears the stored one, each time through a new SkipVersionStore.
 */
package com.netease.bolo.android.update;

import android.content.Context;
import android.widget.CompoundButton;

class SkipVersionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UpdateDialog owner;
	private final Context context;
	private final VersionInfo info;
	
	public SkipVersionCheckListener(UpdateDialog owner, Context context, VersionInfo info)    {
		this.owner	  = owner;
		this.context  = context;
		this.info     = info;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SkipVersionStore store = new SkipVersionStore(context);
		if(isChecked) {
			store.saveSkippedVersion(info);
		} else {
			store.clearSkippedVersion();
		}
	}
}
