/*
 * Serializable holder for a titled group of DownloadTask items, with subtitle, image and link
 * URLs, summary text and a selected flag.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

public class ItemGroup implements Serializable {
  /**
   * Defaults to false until setSelected is called.
   */
  private boolean selected;
  private String title;
  private String subtitle;
  private String imageUrl;
  private String linkUrl;
  private String summary;
  /**
   * setItems stores the given array reference and getItems returns that same reference, so changes
   * to the array's elements are visible through the group. Elements compare equal by DownloadTask
   * id.
   */
  private DownloadTask[] items;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setItems(DownloadTask[] items) {
    this.items = items;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public DownloadTask[] getItems() {
    return items;
  }

  public boolean isSelected() {
    return selected;
  }

  public String getSummary() {
    return summary;
  }
}
