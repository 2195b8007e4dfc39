/*
 * Immutable values of one server version, built by PushRegistration from the check reply and held
 * by the update flow until the user confirms or cancels.
 */
package com.netease.bolo.android.update;

/**
 * 服务器上的版本信息。features 形如 "1.新功能|2.修复"，forceUpdate 为 "1" 时强制更新。
 */
public class VersionInfo {
	/**
	 * Also names the downloaded file, as update_<versionCode>.apk.
	 */
	public final int    versionCode;
	public final String versionName;
	public final String time;
	public final String features;
	public final String downloadUrl;
	public final String md5;
	public final String forceUpdate;
	
	public VersionInfo(int versionCode, String versionName, String time, String features,
			String downloadUrl, String md5, String forceUpdate) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.time        = time;
		this.features    = features;
		this.downloadUrl = downloadUrl;
		this.md5         = md5;
		this.forceUpdate = forceUpdate;
	}
}
