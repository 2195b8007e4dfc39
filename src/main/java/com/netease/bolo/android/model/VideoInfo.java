/*
 * Serializable holder for a video's listing data: id, title, ranking and episode numbers, counts,
 * score, quality, flags, cover URL, times, summary and file size.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed UID, and
 * instances serialized before the change can no longer be read.
 */
public class VideoInfo implements Serializable {
  private String id;
  private String title;
  private long timestamp;
  private int position;
  private int rank;
  /**
   * episodeCount and episodeIndex are stored without any check against each other; an index
   * greater than the count is accepted as given.
   */
  private int episodeCount;
  private int score;
  private int quality;
  private int viewCount;
  /**
   * Defaults to false; every numeric field likewise starts at 0 until its setter runs.
   */
  private boolean favorite;
  private String coverUrl;
  private long publishTime;
  private int status;
  private long updateTime;
  private String summary;
  private int episodeIndex;
  /**
   * A long, so sizes above the int limit of 2147483647 fit without overflow.
   */
  private long fileSize;

  public String getId() {
    return id;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public String getTitle() {
    return title;
  }

  public void setViewCount(int viewCount) {
    this.viewCount = viewCount;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setEpisodeCount(int episodeCount) {
    this.episodeCount = episodeCount;
  }

  public int getEpisodeCount() {
    return episodeCount;
  }

  public void setPublishTime(long publishTime) {
    this.publishTime = publishTime;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getSummary() {
    return summary;
  }

  public void setEpisodeIndex(int episodeIndex) {
    this.episodeIndex = episodeIndex;
  }

  public int getEpisodeIndex() {
    return episodeIndex;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public int getRank() {
    return rank;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public int getScore() {
    return score;
  }

  public void setPosition(int position) {
    this.position = position;
  }

}
