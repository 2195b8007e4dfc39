/*
 * Persists at most one skipped version in a private preferences file. UpdateCheckTask reads that
 * file so automatic checks stay quiet about the skipped version.
 */
package com.netease.bolo.android.update;

import android.content.Context;
import android.content.SharedPreferences;

public class SkipVersionStore {

	private SharedPreferences prefs;
	
	public SkipVersionStore(Context context) {
		prefs = context.getSharedPreferences("skip_update_version", Context.MODE_PRIVATE);
	}
	
	public void clearSkippedVersion() {	
		SharedPreferences.Editor edit = prefs.edit();
		// Removes every key in the file, not only version_code.
		edit.clear();
		edit.commit();
	}
	
	public void saveSkippedVersion(VersionInfo version) {
		// A null version leaves any stored version in place.
		if (version != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("version_code",  version.versionCode);
			edit.putString("version_name", version.versionName);
			edit.putString("feature", version.features);
			edit.putString("download_url", version.downloadUrl);
			edit.putString("time", version.time);
			edit.putString("MD5", version.md5);
			edit.putString("forceUpdate",version.forceUpdate);
			
			edit.commit();
		}
	}
	
	public VersionInfo loadSkippedVersion() {
		VersionInfo ret = null;
		// The presence of version_code marks a saved entry; without it the result is null. Missing
		// string keys read as empty strings.
		if (prefs.contains("version_code")) {
			int    version   = prefs.getInt("version_code", 0);
			String name      = prefs.getString("version_name", "");
			String feature   = prefs.getString("feature", "");
			String url       = prefs.getString("download_url", "");
			String time      = prefs.getString("time", "");
			String md5       = prefs.getString("MD5", "");
			String force     = prefs.getString("forceUpdate","");
			
			ret = new VersionInfo(version, name, time, feature, url, md5, force);
		}
		
		return ret;
	}
}
