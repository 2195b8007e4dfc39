/*
 * Serializable holder describing an available app release: version name and code, download URL,
 * release note, size, MD5 string, timestamps and a forced flag. It has no logic of its own.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; any change to
 * fields or methods makes earlier serialized instances unreadable.
 */
public class AppUpdate implements Serializable {
  private String versionName;
  /**
   * This is a long, while DeviceInfo.getAppVersionCode returns an int, so comparing the two widens
   * the int to long.
   */
  private long versionCode;
  private long timestamp;
  private String downloadUrl;
  private String releaseNote;
  private long size;
  private String md5;
  private long createdTime;
  /**
   * Defaults to false until setForced is called.
   */
  private boolean forced;

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public void setForced(boolean forced) {
    this.forced = forced;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public String getReleaseNote() {
    return releaseNote;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public void setVersionCode(long versionCode) {
    this.versionCode = versionCode;
  }

  public String getMd5() {
    return md5;
  }

  public void setReleaseNote(String releaseNote) {
    this.releaseNote = releaseNote;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getSize() {
    return size;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  public long getVersionCode() {
    return versionCode;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public boolean isForced() {
    return forced;
  }
}
