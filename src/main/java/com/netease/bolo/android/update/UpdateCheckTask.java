/*
 * Checks a server for a newer app version off the main thread and reports the result through
 * UpdateCallback. doInBackground fetches the body from the URL given to execute, and the
 * UpdateParser turns it into a VersionInfo. onPostExecute compares that versionCode with the
 * installed one and chooses a forced update, an optional update, no update, or silence for a
 * skipped version. When autoCheck is false, the skip setting and forced updates are both ignored.
 */
package com.netease.bolo.android.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.netease.bolo.android.common.http.HttpHelper;
import com.netease.bolo.android.common.log.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class UpdateCheckTask extends AsyncTask<String, Void, VersionInfo> {
	private boolean autoCheck = true;
	
	public UpdateCheckTask(Context context, UpdateParser parser, UpdateCallback callback, boolean autoCheck) {
		this.autoCheck = autoCheck;
		this.context   = context;
		this.parser    = parser;
		this.callback  = callback;
	}
	
	static final private String TAG = UpdateCheckTask.class.getSimpleName(); 
	private final Context        context;
	private final UpdateParser   parser;
	private final UpdateCallback callback;
	
	/**
	 * 判断是否为新版本
	 */
	private boolean isNewerVersion(VersionInfo version) {
		boolean newerVersion = false;
		if (version != null) {
			int appVersion;
			try {
				appVersion = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Without package info the installed version counts as 0, so any positive server
				// versionCode is treated as newer.
				appVersion = 0;
			}
			if (version.versionCode > appVersion) {
				newerVersion = true;
			}
		}
		return newerVersion;
	}
	
	protected VersionInfo fetchVersionInfo(String ... params) {
		String url = params[0];
		VersionInfo ret = null;
		String content = null;
		HttpResponse resp = null;
		try {
			resp = HttpHelper.httpGet(url);
			HttpEntity entity = resp.getEntity();
			// An exception or any status other than 200 leaves content null. The task then yields
			// null and the parser is never called.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (content != null) {
			ret = parser.parse(content);
		}
		
		return ret;
	}
	
	protected void onVersionFetched(VersionInfo version) {
		// A null result, from a failed fetch or parse, calls no callback at all.
		if (version != null) {
			// A forced update needs all three conditions: newer than installed, forceUpdate
			// exactly "1", and an automatic check. A manual check of a forced version falls
			// through to the optional-update branch below.
			if (isNewerVersion(version) && version.forceUpdate != null && version.forceUpdate.equals("1") && autoCheck) {
				callback.onForceUpdate(version);
			} else {
				SkipVersionStore store = new SkipVersionStore(context);
				VersionInfo lastVersion = store.loadSkippedVersion();
				boolean skip = false;
				// Only versionCode decides a match. Example: with 42 stored, a fetched 42 is
				// skipped, while a fetched 43 is offered if it is newer.
				if (lastVersion != null && lastVersion.versionCode == version.versionCode) {
					skip = true;
				}
				// A skipped version is skipped only by the automatic check; a manual one still offers it.
				if(skip && autoCheck){
					Logger.logTaggedMessage(TAG, "skip this version");
				}

				else if (isNewerVersion(version)) {
					callback.onUpdateAvailable(version);
				} else {
					callback.onNoUpdate();
				}
			}
		}
	}
	
	@Override
	protected VersionInfo doInBackground(String... params) {
		return fetchVersionInfo(params);
	}
	
	@Override
	protected void onPostExecute(VersionInfo result) {
		// Runs on the main thread, so the callbacks may touch the UI.
		onVersionFetched(result);
	}
}
