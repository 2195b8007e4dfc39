/*
 * Serializable holder for one notification: a long id, title, content, image and action URLs,
 * create and read times, and a channel string.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

public class Notification implements Serializable {
  private long id;
  private String title;
  private String content;
  private String imageUrl;
  private String actionUrl;
  private long createTime;
  /**
   * Defaults to 0 until setReadTime is called; this class does not derive anything from it.
   */
  private long readTime;
  private String channel;

  public long getId() {
    return id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public String getContent() {
    return content;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setReadTime(long readTime) {
    this.readTime = readTime;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setActionUrl(String actionUrl) {
    this.actionUrl = actionUrl;
  }

  public String getChannel() {
    return channel;
  }

}
