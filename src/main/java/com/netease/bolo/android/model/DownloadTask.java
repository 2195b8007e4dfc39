/*
 * Serializable record of one download: source and file details, image URLs, status code, byte
 * progress, error text and a paused flag. Identity is defined by id alone, through equals and
 * hashCode. That lets collections find or replace a task by id even when its other fields differ.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

/**
 * 下载的任务
 */
public class DownloadTask implements Serializable {
  private String id;
  private String title;
  private String url;
  private String fileName;
  private String checksum;
  private String savePath;
  private String iconUrl;
  private String coverUrl;
  private String thumbnailUrl;

  /**
   * The status is an int code that is not interpreted anywhere in this class; paused is kept
   * separately, so the two can be set independently.
   */
  private int status;
  /**
   * Both byte counts start at 0. A caller computing progress must guard against a totalBytes of 0;
   * for example, 512 downloaded of 2048 total gives 25%.
   */
  private long totalBytes;
  private long downloadedBytes;
  private String errorMessage;
  private boolean paused;

  public String getTitle() {
    return title;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTotalBytes(long totalBytes) {
    this.totalBytes = totalBytes;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public String getUrl() {
    return url;
  }

  public void setDownloadedBytes(long downloadedBytes) {
    this.downloadedBytes = downloadedBytes;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getFileName() {
    return fileName;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public String getChecksum() {
    return checksum;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getId() {
    return id;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public long getTotalBytes() {
    return totalBytes;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public int getStatus() {
    return status;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public long getDownloadedBytes() {
    return downloadedBytes;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isPaused() {
    return paused;
  }

  @Override
  public boolean equals(Object obj) {
    // Only id is compared, so two tasks with the same id but different progress are equal. A task
    // whose id is null returns false for every argument.
    if (id != null && obj instanceof DownloadTask) {
      DownloadTask another = (DownloadTask)obj;
      return id.equals(another.getId());
    } else {
      return false;
    }
  }

  /** Matches equals: tasks with the same id share a hash code. */
  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : super.hashCode();
  }
}
