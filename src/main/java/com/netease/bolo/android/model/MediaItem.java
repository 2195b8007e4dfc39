/*
 * Serializable holder pairing a name and description with an android.net.Uri and an int type code,
 * which is not interpreted in this class.
 */
package com.netease.bolo.android.model;

import android.net.Uri;

import java.io.Serializable;

public class MediaItem implements Serializable {
  private String name;
  private String description;
  private Uri uri;
  private int type;
  
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  
}
